/*
 * Pins down two TokenManager rules: the HA1 made from a phone number and code, and how long a
 * saved token is handed back. fresh() runs TestSupport.reset() both before and after every test.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import ir.ixrevel.ixrevel.TestSupport;

/** The rules sign-in rests on: the Digest HA1 and when a stored token counts. */
@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void fresh() throws Exception {
        TestSupport.reset();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.ISO_8859_1));
        // Signum 1 keeps the digest positive, and %032x pads leading zeros, so a digest starting
        // with a zero byte still prints as 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void ha1HashesTheNumberTheRealmOfItsCountryAndTheCode() throws Exception {
        // Each expectation is the MD5 of number, realm and code joined by colons; the two numbers'
        // country prefixes select different realms.
        assertEquals(md5("+989121234567:registered_users@realm-one.example:01234"),
                TokenManager.computeHa1("+989121234567", "01234"));
        assertEquals(md5("+14155550100:registered_users@api.realm-two.example:01234"),
                TokenManager.computeHa1("+14155550100", "01234"));
    }

    @Test
    public void storedTokenCountsUntilItExpiresAndOutlivesTheProcess() throws Exception {
        TokenManager.saveToken(context, "abc", System.currentTimeMillis() + 60_000);
        // Reading after a reset is what checks that the saved token outlives the process.
        TestSupport.reset();
        assertEquals("abc", TokenManager.getCachedToken(context));

        // An expiry just one millisecond past already hides the token, and it stays hidden after a
        // reset.
        TokenManager.saveToken(context, "abc", System.currentTimeMillis() - 1);
        assertNull(TokenManager.getCachedToken(context));
        TestSupport.reset();
        assertNull(TokenManager.getCachedToken(context));

        TokenManager.saveToken(context, "abc", System.currentTimeMillis() + 60_000);
        // clearSession drops even a token that is still within its expiry.
        TokenManager.clearSession(context);
        assertNull(TokenManager.getCachedToken(context));
    }
}
