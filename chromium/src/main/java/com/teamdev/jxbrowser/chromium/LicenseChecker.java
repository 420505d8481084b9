/*
 * Validates the licenses a LicenseProvider supplies for one product and required version, and
 * skips rechecking for a day after a success. checkLicense walks every entry, checks its
 * signature, then has validateLicense compare product name, version prefix, optional class binding
 * and expiry. A failure in one entry is logged and the loop moves on; the check succeeds if any
 * entry passed and throws otherwise. Messages go through log, which subclasses can override, and
 * stack traces are stripped before exceptions are rethrown.
 */
package com.teamdev.jxbrowser.chromium;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class LicenseChecker {

    // Unix timestamp, in milliseconds
    private long lastCheckTime = 0;
    /**
     * Static parser for the dd-MM-yyyy form of the generation and expiration date fields, shared
     * by all instances.
     */
    private static SimpleDateFormat dateFormat =
            new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private String requiredVersion;
    protected String productName;
    /**
     * Holds the license of the last entry that passed validation; nothing in this class clears it
     * afterwards.
     */
    private License validLicense = null;

    // Interface used to provide license for checking
    private LicenseProvider licenseProvider;

    protected LicenseChecker(String productName, String requiredVersion, LicenseProvider provider) {
        this.productName = productName;
        this.requiredVersion = requiredVersion;
        licenseProvider = provider;
    }

    /**
     * Synchronized so concurrent callers on one instance read and update lastCheckTime and
     * validLicense together.
     */
    public final synchronized void checkLicense() {
        try {
            Date currentTime = new Date();
            // The 86400000 ms window is 24 hours. With lastCheckTime at 1,000,000 and now at
            // 50,000,000, the gap of 49,000,000 is under the window, so the call returns at once.
            // lastCheckTime stays 0 until a check succeeds, so failed checks rerun every time.
            long currentTimeLong = currentTime.getTime();
            // Skip the check if the last successful one was less than a day ago
            if ((lastCheckTime != 0) && ((currentTimeLong - lastCheckTime) < 86400000)) {
                return;
            }
            // The list is raw and each element is cast to LicenseEntry. An element of another type
            // throws ClassCastException, which the inner catch logs like any other failed entry.
            List licenses = licenseProvider.getLicenses();
            Iterator it = licenses.iterator();
            while (it.hasNext()) {
                try {
                    LicenseEntry entry = (LicenseEntry) it.next();
                    log(MessageFormat.format("Checking {0} license {1}:", productName, entry.getName()));

                    License license = entry.getLicense();
                    // The signature is checked first, so an entry with a bad signature is never
                    // field-validated.
                    if (!license.isValid()) {
                        throw createException(productName, "Signature is not valid.");
                    }
                    validateLicense(license, currentTime);
                    // The loop does not stop at the first valid license, so later passing entries
                    // overwrite earlier ones.
                    validLicense = entry.getLicense();
                } catch (RuntimeException ex) {
                    // A failing entry is only logged, so one bad license does not block the others
                    // in the list.
                    logError(ex);
                }
            }
            if (validLicense == null) {
                throw createException(productName, "No valid license found.");
            } else {
                log(MessageFormat.format("{0} license valid.", productName));
            }
            // This line is reached only when validLicense is non-null, so only a successful check
            // starts the one-day skip window.
            lastCheckTime = currentTimeLong;
        } catch (RuntimeException ex) {
            logError(ex);
            throw ex;
        } catch (Error e) {
            logError(e);
            throw e;
        }
    }

    /**
     * Throws on the first failed rule, in this order: product name, version prefix, product
     * binding, expiry. Both dates are parsed before any logging, so a missing or malformed date
     * field throws before anything is printed.
     */
    protected void validateLicense(License license, Date currentTime) {
        String product = license.getField("Product");
        String version = license.getField("Version");
        String licensedTo = license.getField("Licensed to");
        String licenseType = license.getField("License type");
        Date expDate = parseExpirationDate(license);
        String licenseInfo = license.getField("License info");
        String productBinding = license.getField("Product binding");
        String productBindingInfo = license.getAlternateField("Product binding info");

        // expTimeLong is only compared when expDate is non-null, so 0 is never used as a deadline.
        long expTimeLong = (expDate != null) ? expDate.getTime() : 0;
        Date genDate = parseGenerationDate(license);

        log("-- Product name: " + product);
        log("-- Licensed version: " + version);
        log("-- Licensed to: " + licensedTo);
        log("-- License type: " + licenseType);
        if (productBinding != null) {
            log("-- License bound to product: " + productBinding);
        }
        log("-- Generation date: " + formatDate(genDate));
        // A null expiration date logs the same decoded marker that parseExpirationDate treats as
        // meaning no expiry.
        log("-- Expiration date: " +
                ((expDate != null) ? formatDate(expDate) : License.decode("1js3qp8y")));
        log("-- License info: " + licenseInfo);
        log("-- Current date: " + formatDate(currentTime));

        if (!productName.equals(product)) {
            throw createException(productName, "Wrong product name.");
        }

        // This is a prefix match. With requiredVersion "4.", a license version "4.2" passes and
        // "5.0" fails; the message appends x to show that any suffix is accepted.
        if (!version.startsWith(requiredVersion)) {
            throw createException(productName,
                    "Wrong product version. Required: " + requiredVersion + "x, found: " + version + '.');
        }
        if (productBinding != null) {
            try {
                // A bound license passes only if the class named in the alternate binding-info
                // field can be loaded in this runtime.
                Class.forName(productBindingInfo);
            } catch (ClassNotFoundException e) {
                throw createException(productName, "This license can only be used with " +
                        productBinding);            
            }
        }

        if (expDate != null) {
            // The expiration date parses to midnight at the start of that day, and the comparison
            // uses >=, so the license fails from the first moment of its expiration date.
            if (currentTime.getTime() >= expTimeLong) {
                throw createException(productName, "License has expired.");
            }            
        }
    }

    /**
     * Protected so subclasses can redirect output. logError calls it and falls back to standard
     * output if it throws.
     */
    protected void log(String text) {
        System.out.println(text);
    }

    /**
     * Clears the stack trace of the throwable and of every cause in its chain, so rethrown
     * exceptions carry no frames.
     */
    private void logError(Throwable t) {
        try {
            log(t.getMessage());
        } catch (Exception e) {
            System.out.println(t.getMessage());
        }
        Throwable t1 = t;
        while (t1 != null) {
            t1.setStackTrace(new StackTraceElement[0]);
            t1 = t1.getCause();
        }
    }

    /**
     * Uses the default locale's medium style, unlike the fixed English dd-MM-yyyy parser used for
     * reading dates.
     */
    private static String formatDate(Date date) {
        return SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM).
                format(date);
    }

    /**
     * Public and static so other code can build failures with the same product-prefixed message.
     */
    public static RuntimeException createException(String productName, String msg) {
        String message = MessageFormat.format("{0} license check failed: {1}", productName, msg);
        return new RuntimeException(message);
    }

    /**
     * The generation date is only logged, but it is still required: a missing or malformed field
     * fails the entry.
     */
    private Date parseGenerationDate(License license) {
        String dateStr = license.getField("Generation date");
        if (dateStr == null) {
            throw createException(productName, "No generation date field found in the license file");
        }
        try {
            return dateFormat.parse(dateStr);
        } catch (ParseException e) {
            throw createException(productName, "Couldn't parse license generation date: " +
                    dateStr);            
        }
    }

    private Date parseExpirationDate(License license) {
        String dateStr = license.getField("Expiration date");
        if (dateStr == null) {
            throw createException(productName, "No expiration date field found in the license file");
        }
        // The field is upper-cased before it is compared with the decoded marker. A match yields
        // null, which validateLicense treats as never expiring.
        if (dateStr.toUpperCase().equals(License.decode("1js3qp8y"))) {
            return null;
        }
        try {
            return dateFormat.parse(dateStr);
        } catch (ParseException e) {
            throw createException(productName, "Couldn't parse license expiration date: " +
                    dateStr);            
        }
    }
}
