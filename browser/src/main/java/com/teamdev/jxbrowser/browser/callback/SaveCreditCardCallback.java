package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.card.internal.rpc.CreditCard;
import com.teamdev.jxbrowser.card.internal.rpc.SaveCreditCard;
import java.util.function.Consumer;

/**
 * Asked when the user has paid with a card the browser may save.
 */
public interface SaveCreditCardCallback extends BrowserAsyncCallback<SaveCreditCardCallback.Params, SaveCreditCardCallback.Action> {

    interface Params {

        /**
         * The card to save.
         */
        default CreditCard creditCard() {
            return cast().getCreditCard();
        }

        private SaveCreditCard.Request cast() {
            return (SaveCreditCard.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<SaveCreditCard.Response> {

        public Action(Consumer<SaveCreditCard.Response> callback) {
            super(callback);
        }

        /**
         * Saves the card.
         */
        public void save() {
            send(SaveCreditCard.Response.newBuilder().setSave(empty()).build());
        }

        /**
         * Does not save the card.
         */
        public void decline() {
            send(SaveCreditCard.Response.newBuilder().setDecline(empty()).build());
        }
    }
}
