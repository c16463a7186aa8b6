/*
 * Drives the subscription flow against the local API server. SubscriptionActivity loads the plans
 * into a RecyclerView; tapping a row starts SubscriptionDetailActivity for a result, and its Pay
 * button creates an order on the server and then starts Razorpay's CheckoutActivity. Since no
 * payment completes, each test calls onPaymentSuccess or onPaymentError on the detail screen
 * itself. It then reads the order back over HTTP through orders(), order() and status() to check
 * the status the server recorded. signedIn() must come first in each test, because the helpers
 * look the customer up by this device's id.
 */
package com.seldario.standard10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import apistub.ApiServer;

/**
 * The plans from SubscriptionAll, buying one (AddOrder, Razorpay's checkout, then a payment result
 * reported by the test, as no payment completes here) and the order history.
 */
public class PaymentTest extends AppTestBase {

    @Test
    public void plansListAndOpenTheTappedOne() {
        signedIn();
        SubscriptionActivity plans = openPlans();
        // Row 1 is the 180-day science plan; txtSave and txtOffer show the plan's saving and offer
        // price.
        assertEquals(3, plans.recyclerView.getAdapter().getItemCount());
        assertEquals("Science 180 days", text(row(plans.recyclerView, 1), R.id.txtName));
        assertEquals("300", text(row(plans.recyclerView, 1), R.id.txtSave));

        row(plans.recyclerView, 1).performClick();
        SubscriptionDetailActivity detail = (SubscriptionDetailActivity) follow(SubscriptionDetailActivity.class);
        // 455 is the request code the plans screen starts the detail with; the result it gets back
        // under that code is what sends the user home in the payment test.
        assertEquals(455, shadowOf(plans).getNextStartedActivityForResult().requestCode);
        assertEquals("Science 180 days", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());
        assertEquals("699", ((TextView) detail.findViewById(R.id.txtOffer)).getText().toString());
    }

    @Test
    public void errorPageForThePlansLeavesTheListEmpty() throws IOException {
        signedIn();
        // The returned counter counts the failed calls, and waitFailed blocks until it reaches 1.
        AtomicInteger failed = failingGateway(false, "SubscriptionAll");
        // Opened directly rather than through openPlans, which would wait for an adapter that
        // never comes.
        SubscriptionActivity plans = open(SubscriptionActivity.class, new Intent(app, SubscriptionActivity.class));
        waitFailed(failed, 1);
        // The adapter is never set, so it is null rather than an empty list; the progress dialog
        // must still be dismissed after the failure.
        assertNull(plans.recyclerView.getAdapter());
        assertFalse(plans.progressDialog.isShowing());
    }

    @Test
    public void verifiedPaymentMarksTheOrderPaidAndReturnsHome() {
        signedIn();
        SubscriptionActivity plans = openPlans();
        SubscriptionDetailActivity detail = checkout(plans, 0);
        // The order exists as soon as Pay is tapped, as Pending, before any payment result.
        assertEquals("Pending", status(detail.orderID));

        String razorpayOrderId = order(detail.orderID).get("RazorpayOrderID").getAsString();
        // The signature is computed from the server's own Razorpay order id and the payment id, so
        // the server's verification of this payment succeeds.
        detail.onPaymentSuccess("pay_T10success", paymentData(ApiServer.signature(razorpayOrderId, "pay_T10success")));
        Dialog dialog = resultDialog();
        assertTrue(texts(dialog).contains(app.getString(R.string.success)));
        assertEquals("Success", status(detail.orderID));
        // The server moves the customer's expiry on by the plan's 30 days.
        assertEquals(LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                ApiServer.customer(deviceId()).ExpiryDate);

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish follows the tap on OK after pending work, so it is polled for.
        waitUntil(detail::isFinishing);
        ShadowActivity result = shadowOf(detail);
        assertEquals("yes", result.getResultIntent().getStringExtra("SUCCESS"));
        // Robolectric does not pass one activity's result to another, so it is handed to the plans
        // screen by hand; that screen is expected to start MainActivity and finish.
        shadowOf(plans).receiveResult(detail.getIntent(), result.getResultCode(), result.getResultIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(plans.isFinishing());
    }

    @Test
    public void failedPaymentShowsTheFailureAndMarksTheOrderFailed() {
        signedIn();
        SubscriptionDetailActivity detail = checkout(openPlans(), 0);
        // A cancelled payment with an empty PaymentData; the expiry stays the "" that signedIn
        // set.
        detail.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled", new PaymentData());
        assertTrue(texts(resultDialog()).contains(app.getString(R.string.failed)));
        assertEquals("Failure", status(detail.orderID));
        assertEquals("", ApiServer.customer(deviceId()).ExpiryDate);
    }

    @Test
    public void ordersListThisCustomersOrdersWithTheirStatus() {
        signedIn();
        SubscriptionActivity plans = openPlans();
        // Plan 1 fails with a network error and becomes Failure; waiting for its result dialog
        // makes sure that status is recorded before the next checkout.
        checkout(plans, 1).onPaymentError(Checkout.NETWORK_ERROR, "Network error", new PaymentData());
        resultDialog();
        // The order just created is left in the checkout: never paid.
        checkout(plans, 2);

        // Opens the order history through the navigation drawer's item.
        plans.navMenuBase.getMenu().performIdentifierAction(R.id.nav_order, 0);
        OrderActivity history = (OrderActivity) follow(OrderActivity.class);
        waitUntil(() -> history.recyclerView.getAdapter() != null);
        int count = history.recyclerView.getAdapter().getItemCount();
        // The screen lists exactly the server's orders for this customer, with the newest last:
        // plan 2 Pending, then plan 1 Failure before it.
        assertEquals(orders().size(), count);
        View last = row(history.recyclerView, count - 1);
        View before = row(history.recyclerView, count - 2);
        assertEquals("All subjects 365 days", text(last, R.id.txtName));
        assertEquals("Status : Pending", text(last, R.id.txtStatus));
        // Each status has its own text colour: colorPending for Pending, colorFail for Failure.
        assertEquals(app.getColor(R.color.colorPending), ((TextView) last.findViewById(R.id.txtStatus)).getCurrentTextColor());
        assertEquals("Science 180 days", text(before, R.id.txtName));
        assertEquals("Status : Failure", text(before, R.id.txtStatus));
        assertEquals(app.getColor(R.color.colorFail), ((TextView) before.findViewById(R.id.txtStatus)).getCurrentTextColor());
    }

    /** Stores this device's customer on the server, then lets SplashActivity find it and store it as "userdata". */
    private void signedIn() {
        // An empty expiry is the baseline: a verified purchase must then give today plus 30 days,
        // and a failed one must leave "".
        register().ExpiryDate = "";
        splash();
        // Clears what the splash started, so the later peekNextStartedActivity and
        // getNextStartedActivity calls see only what the test's own taps start.
        shadowOf(app).clearNextStartedActivities();
    }

    private SubscriptionActivity openPlans() {
        SubscriptionActivity plans = open(SubscriptionActivity.class, new Intent(app, SubscriptionActivity.class));
        // The plans arrive asynchronously; the adapter is only set once they do.
        waitUntil(() -> plans.recyclerView.getAdapter() != null);
        return plans;
    }

    /** Taps a plan, then Pay: the order is created and Razorpay's checkout opens. */
    private SubscriptionDetailActivity checkout(SubscriptionActivity plans, int position) {
        row(plans.recyclerView, position).performClick();
        SubscriptionDetailActivity detail = (SubscriptionDetailActivity) follow(SubscriptionDetailActivity.class);
        detail.findViewById(R.id.imgPay).performClick();
        // Pay first creates the order, and the checkout only starts after the server answers, so
        // the test waits for a started activity.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(app).getNextStartedActivity();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        // String.valueOf turns the OPTIONS extra into text whatever its type, and that text is
        // parsed as JSON.
        JsonObject options = new JsonParser().parse(String.valueOf(checkout.getExtras().get("OPTIONS"))).getAsJsonObject();
        // Ties the checkout to the server's order: its order_id must equal the RazorpayOrderID
        // stored for detail.orderID.
        assertEquals(order(detail.orderID).get("RazorpayOrderID").getAsString(), options.get("order_id").getAsString());
        return detail;
    }

    /** What Razorpay hands the app with a payment: here only the signature is read. */
    private static PaymentData paymentData(final String signature) {
        // Only getSignature is overridden; every other getter keeps PaymentData's own behaviour.
        return new PaymentData() {
            @Override
            public String getSignature() {
                return signature;
            }
        };
    }

    /** The styled result dialog, once OrderPaymentCheck has answered. */
    private static Dialog resultDialog() {
        // AlertDialog here is the androidx class, so dialogs of the android.app kind never satisfy
        // this wait; it also waits for the dialog to be showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private String status(int orderId) {
        return order(orderId).get("Status").getAsString();
    }

    /** The order as the server holds it. */
    private JsonObject order(int orderId) {
        // Scans the server's list by Id; an unknown id fails the test with an AssertionError
        // naming it.
        for (JsonElement order : orders()) {
            if (order.getAsJsonObject().get("Id").getAsInt() == orderId) {
                return order.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    /** This customer's orders on the server. */
    private List<JsonElement> orders() {
        List<JsonElement> list = new ArrayList<>();
        // Each call reads afresh from the server on localhost:port, for the customer found by this
        // device's id, and keeps the response's "Values" array.
        try (InputStreamReader in = new InputStreamReader(new URL("http://localhost:" + port
                + "/orders/OrderDetailsByCustomer?CustomerId=" + ApiServer.customer(deviceId()).Id).openStream(), StandardCharsets.UTF_8)) {
            new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("Values").forEach(list::add);
        } catch (Exception e) {
            // Any I/O or parse failure becomes an AssertionError, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
        return list;
    }

    private static List<String> texts(Dialog dialog) {
        // Collects the text of the dialog's whole decor view, so a message inside the styled
        // dialog's own views is found too.
        return texts(dialog.getWindow().getDecorView());
    }
}
