/*
 * Walks a support ticket through the list screen against the test server. It creates the ticket
 * from the empty list, opens it and replies, then closes it with a rating and comment. Last, it
 * reads the tickets straight from the API to check what was stored. Each step waits with
 * TestSupport.await before reading the screen.
 */
package app.listing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiRequest;
import api.GetTicketsRequest;
import ir.ixrevel.ixrevel.R;
import ir.ixrevel.ixrevel.TestSupport;
import ir.ixrevel.ixrevel.main.MainActivity;
import ir.ixrevel.ixrevel.main.MainScreenTest;

@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest extends MainScreenTest {
    @Test
    public void openReadReplyAndCloseATicket() throws Exception {
        MainActivity main = startSignedInOn(R.id.nav_list, ListFragment.class);
        ListView list = main.findViewById(R.id.ticketList);
        // The empty view showing means the first, empty ticket list has arrived.
        TestSupport.await(() -> main.findViewById(R.id.ticketsEmpty).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.newTicket).performClick();
        AlertDialog form = (AlertDialog) TestSupport.dialog();
        ((EditText) form.findViewById(R.id.subject)).setText("Upload stuck");
        ((EditText) form.findViewById(R.id.ticketMessage)).setText("My tour stays at 40%");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> list.getCount() == 1);
        // A row's text is its item's toString: subject, then status in parentheses.
        assertEquals("Upload stuck (open)", row(list));

        shadowOf(list).performItemClick(0);
        AlertDialog ticket = (AlertDialog) TestSupport.dialog();
        TextView messages = ticket.findViewById(R.id.ticketMessages);
        TestSupport.await(() -> messages.getText().length() > 0);
        ((EditText) ticket.findViewById(R.id.reply)).setText("Still stuck today");
        ticket.findViewById(R.id.sendReply).performClick();
        // The thread shows the first message, a blank line, then the reply.
        TestSupport.await(() -> "My tour stays at 40%\n\nStill stuck today".contentEquals(messages.getText()));

        // The ticket dialog's neutral button starts closing the ticket.
        ticket.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AlertDialog close = (AlertDialog) TestSupport.dialog();
        ((RatingBar) close.findViewById(R.id.rate)).setRating(4);
        ((EditText) close.findViewById(R.id.comment)).setText("Fixed, thanks");
        close.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Count and text are checked together, so a refresh that duplicated the row or kept the
        // old status fails.
        TestSupport.await(() -> list.getCount() == 1 && "Upload stuck (closed)".equals(row(list)));

        // A one-element array lets the anonymous callback hand the body back, since a captured
        // local must be effectively final.
        String[] kept = new String[1];
        new GetTicketsRequest(main, new ApiRequest.ResultCallback() {
            // Errors are ignored, so a failed request leaves kept[0] null and the wait below never
            // sees a body.
            public void onError(int code, String message) { }

            public void onSuccess(String body) {
                kept[0] = body;
            }
        });
        TestSupport.await(() -> kept[0] != null);
        // The closed ticket is the first element of the JSON array.
        JSONObject closed = new JSONArray(kept[0]).getJSONObject(0);
        assertEquals(4, closed.getInt("rate"));
        assertEquals("Fixed, thanks", closed.getString("comment"));
    }

    private static String row(ListView list) {
        return list.getAdapter().getItem(0).toString();
    }
}
