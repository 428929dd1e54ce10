/*
 * Checks that getPathFromUri gives null for a media-documents URI whose document type is not
 * picture, video or sound.
 */
package app.dialog;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriPathResolverTest {
    /** A file of the media provider that is no picture, video or sound has no path here. */
    @Test
    public void aMediaDocumentOfAnotherTypeHasNoPath() {
        Context context = RuntimeEnvironment.getApplication();
        // Device point: the system's media provider serves documents.
        ResolveInfo media = new ResolveInfo();
        media.providerInfo = new ProviderInfo();
        media.providerInfo.authority = "com.android.providers.media.documents";
        // DocumentsContract.isDocumentUri accepts only an authority with a provider registered for
        // PROVIDER_INTERFACE. Without this, the URI would not count as a document at all.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), media);
        // The id's type prefix, document, is none of image, video or audio.
        assertNull(UriPathResolver.INSTANCE.getPathFromUri(context,
                DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "document:42")));
    }
}
