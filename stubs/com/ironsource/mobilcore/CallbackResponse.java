package com.ironsource.mobilcore;

/**
 * Stand-in for the MobileCore SDK's callback, told when the offer wall closes.
 */
public interface CallbackResponse {
    void onConfirmation(TYPE type);

    enum TYPE {
        OFFERWALL_CLOSED
    }
}
