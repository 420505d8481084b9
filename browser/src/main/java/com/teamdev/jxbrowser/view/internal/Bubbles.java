package com.teamdev.jxbrowser.view.internal;

import com.teamdev.jxbrowser.card.internal.rpc.CreditCard;
import com.teamdev.jxbrowser.user.internal.rpc.UserDataProfile;

/**
 * The messages of the views' default dialogs that offer to save or update a password, a card or
 * an address.
 */
public final class Bubbles {

    private Bubbles() {
    }

    public static String createSavePasswordBubbleMessage(String login) {
        return "Save password for " + login + "?";
    }

    public static String createUpdatePasswordBubbleMessage(String login) {
        return "Update password for " + login + "?";
    }

    public static String createSaveCardBubbleMessage(CreditCard card) {
        return "Save card " + cardName(card) + "?";
    }

    public static String createSaveAddressBubbleMessage(UserDataProfile profile) {
        return "Save address?\n" + address(profile);
    }

    public static String createUpdateAddressBubbleMessage(UserDataProfile originalProfile,
                                                          UserDataProfile profile) {
        return "Update address?\n" + address(originalProfile) + "\n\u2192\n" + address(profile);
    }

    /**
     * The card's network and the last four digits of its number, with its holder.
     */
    private static String cardName(CreditCard card) {
        String number = card.getNumber();
        String lastDigits = number.length() > 4 ? number.substring(number.length() - 4) : number;
        return join(", ", card.getNetwork().name() + " \u2022\u2022\u2022\u2022 " + lastDigits,
                    card.getCardholder());
    }

    private static String address(UserDataProfile profile) {
        return join(", ", profile.getFullName(), profile.getAddress().getStreetAddress(),
                    profile.getAddress().getCity(), profile.getAddress().getZipCode(),
                    profile.getEmail(), profile.getPhoneNumber());
    }

    /**
     * Joins the parts that are not empty.
     */
    private static String join(String separator, String... parts) {
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                if (result.length() > 0) {
                    result.append(separator);
                }
                result.append(part);
            }
        }
        return result.toString();
    }
}
