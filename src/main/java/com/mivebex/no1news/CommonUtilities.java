package com.mivebex.no1news;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants for push messaging and a helper to broadcast messages.
 */
public final class CommonUtilities {

    /**
     * Base URL of the server.
     */
    
     static final String SERVER_URL = "http://dashboard.example/dashboard/index.php/api/andenduser";

    /**
     * Google API project id registered to use GCM.
     */
    static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Push";

    /**
     * Action of the broadcast sent by displayMessage; a receiver must register for this exact
     * string and read the text under EXTRA_MESSAGE.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.mivebex.no1news.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Delivery is asynchronous, so this returns before any receiver has run.
        context.sendBroadcast(intent);
    }
}
