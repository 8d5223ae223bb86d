/*
 * Drives Purchase.buy with the payment stub unpaid or paid and checks the nativeDidPaid result the
 * game hears and the extras of the payment intent.
 */
package com.pritenia.SwayTwinOarsNewYear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Purchase;
import com.qihoopay.insdk.matrix.Matrix;

import org.junit.Test;

/** Purchase.buy through the 360 login, the app server's token and the 360 payment. */
public class PurchaseTest extends HostedApp {

    @Test
    public void unpaidPurchaseOfAnUnknownItemAsksTheDefaultPriceAndTellsTheGameItFailed() throws Exception {
        start();
        // Item 9 has no price of its own, so the intent carries the default amount 10000, and the
        // unpaid stub makes the game hear a failure.
        Purchase.buy(1, 9);
        waitFor("nativeDidPaid(false,9)");
        assertEquals("10000", nextStarted().getStringExtra("amount"));
    }

    @Test
    public void paidPurchaseTellsTheGameAndPaysThePriceInFen() throws Exception {
        // Set before start so the payment stub reports success for this launch.
        Matrix.setPaid(true);
        start();
        Purchase.buy(1, 2);
        waitFor("nativeDidPaid(true,2)");

        Intent pay = nextStarted();
        assertEquals(2, pay.getIntExtra("function_code", 0));
        // Item 2 costs 1200 fen, and the access token from the stub server must be attached.
        assertEquals("1200", pay.getStringExtra("amount"));
        assertNotNull(pay.getStringExtra("access_token"));
    }
}
