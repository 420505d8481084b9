/*
 * Builds one byte string by appending pieces in call order to a single in-memory buffer; getY
 * returns everything appended so far. Text pieces are encoded with the charset named by a
 * caller-supplied string or by a security profile's getSignatureCodingName, while byte-array
 * fields go in as they are. Nothing separates, tags or length-prefixes the pieces, so the result
 * depends on the exact sequence of update calls and on which optional fields are present. The
 * buffer is never cleared, so one instance collects a single sequence.
 */
package com.dralenia.peig_core;

import com.dralenia.peig_core.enums.APTypeName;
import com.dralenia.peig_core.enums.ISLType;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.peig_core.local_factor.PeigLocalFactorMain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class PeigCoreUkpY {

    /**
     * Only state of the class; every update method appends here and getY reads it without
     * resetting it.
     */
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * Public entry for raw bytes; a null array is skipped, so it adds nothing rather than failing.
     */
    public PeigCoreUkpY update(byte[] add) throws IOException {
        if (add == null)
            return this;
        buffer.write(add);
        return this;
    }

    /**
     * Encodes the text with the profile's charset name; an unknown charset name surfaces as the
     * IOException declared here.
     */
    PeigCoreUkpY update(String add, PeigCoreSecurityProfile securityProfile) throws IOException {
        buffer.write(add.getBytes(securityProfile.getSignatureCodingName()));
        return this;
    }

    PeigCoreUkpY update(char[] add, PeigCoreSecurityProfile securityProfile) throws IOException {
        if (add == null)
            return this;
        buffer.write(new String(add).getBytes(securityProfile.getSignatureCodingName()));
        return this;
    }

    /**
     * Appends the return code's getValue text, encoded with the profile's charset.
     */
    PeigCoreUkpY updateStatus(PeigReturnCode add, PeigCoreSecurityProfile securityProfile) throws IOException {
        String string = add.getValue();
        buffer.write(string.getBytes(securityProfile.getSignatureCodingName()));
        return this;
    }

    /**
     * Same as the profile overload, but the caller passes the charset name directly.
     */
    public PeigCoreUkpY updateStatus(PeigReturnCode add, String signatureCodingName) throws IOException {
        String string = add.getValue();
        buffer.write(string.getBytes(signatureCodingName));
        return this;
    }

    /**
     * Appends a profile's settings as concatenated text with no delimiters, so for an
     * identificator length of 16 and an unlimited validity time the buffer gains "16unlimited".
     * The profile passed as securityProfile only supplies the charset; add supplies the values.
     */
    PeigCoreUkpY update(PeigCoreSecurityProfile add, PeigCoreSecurityProfile securityProfile) throws IOException {
        if (add == null)
            return this;
        String signatureCodingName = securityProfile.getSignatureCodingName();
        buffer.write(String.valueOf(add.getIdentificatorLength()).getBytes(signatureCodingName));
        // Long.MAX_VALUE and Integer.MAX_VALUE act as "no limit" markers and are written as the
        // word unlimited instead of their digits; every other value is written in decimal.
        if (add.getValidityTime() == Long.MAX_VALUE)
            buffer.write("unlimited".getBytes(signatureCodingName));
        else
            buffer.write(String.valueOf(add.getValidityTime()).getBytes(signatureCodingName));
        if (add.getOrangeTime() == Long.MAX_VALUE)
            buffer.write("unlimited".getBytes(signatureCodingName));
        else
            buffer.write(String.valueOf(add.getOrangeTime()).getBytes(signatureCodingName));
        if (add.getValidityCount() == Integer.MAX_VALUE)
            buffer.write("unlimited".getBytes(signatureCodingName));
        else
            buffer.write(String.valueOf(add.getValidityCount()).getBytes(signatureCodingName));
        if (add.getOrangeCount() == Integer.MAX_VALUE)
            buffer.write("unlimited".getBytes(signatureCodingName));
        else
            buffer.write(String.valueOf(add.getOrangeCount()).getBytes(signatureCodingName));
        // Each optional string setting is skipped when null (or AP_UNKNOWN for the verification
        // method) and is otherwise written in upper case.
        if (add.getVerificationMethod() != APTypeName.AP_UNKNOWN) {
            buffer.write(String.valueOf(add.getVerificationMethod().getValue().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getHashAlgorithm() != null) {
            buffer.write(String.valueOf(add.getHashAlgorithm().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getAsymetricKeyAlgorithm() != null) {
            buffer.write(String.valueOf(add.getAsymetricKeyAlgorithm().toUpperCase()).getBytes(signatureCodingName));
        }
        // Asymmetric key size, random string length and auth key length are written
        // unconditionally, so a zero still adds the digit 0.
        buffer.write(String.valueOf(add.getAsymetricKeySize()).getBytes(signatureCodingName));
        if (add.getSignatureAlgorithm() != null) {
            buffer.write(String.valueOf(add.getSignatureAlgorithm().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getCipherTransformation() != null) {
            buffer.write(String.valueOf(add.getCipherTransformation().toUpperCase()).getBytes(signatureCodingName));
        }
        buffer.write(String.valueOf(add.getRandomStringLength()).getBytes(signatureCodingName));
        buffer.write(String.valueOf(add.getAuthKeyLength()).getBytes(signatureCodingName));
        if (add.getInitKeyAgreementAlgorithmName() != null) {
            buffer.write(String.valueOf(add.getInitKeyAgreementAlgorithmName().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getSessionCipherTransformationName() != null) {
            buffer.write(String.valueOf(add.getSessionCipherTransformationName().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getECGenParameterSpec() != null)
            buffer.write(String.valueOf(add.getECGenParameterSpec().toUpperCase()).getBytes(signatureCodingName));
        // The symmetric key length is the only number that is left out when it is zero or
        // negative.
        if (add.getSymetricKeyLength() > 0)
            buffer.write(String.valueOf(add.getSymetricKeyLength()).getBytes(signatureCodingName));
        if (add.getHmacAlgorithmName() != null)
            buffer.write(String.valueOf(add.getHmacAlgorithmName().toUpperCase()).getBytes(signatureCodingName));
        if (add.getSignatureCodingName() != null)
            buffer.write(String.valueOf(add.getSignatureCodingName().toUpperCase()).getBytes(signatureCodingName));
        if (add.getHomeAimMode() != null)
            buffer.write(String.valueOf(add.getHomeAimMode().getValue().toUpperCase()).getBytes(signatureCodingName));
        if (add.getHomeAimSpid() != null)
            buffer.write(String.valueOf(add.getHomeAimSpid().toUpperCase()).getBytes(signatureCodingName));
        if (add.getHomeAimR3Url() != null)
            buffer.write(String.valueOf(add.getHomeAimR3Url().toUpperCase()).getBytes(signatureCodingName));
        if (add.getHomeAimGuiUrl() != null)
            buffer.write(String.valueOf(add.getHomeAimGuiUrl().toUpperCase()).getBytes(signatureCodingName));
        // Unlike the other strings, the name is written with its original case.
        if (add.getHomeAimName() != null)
            buffer.write(String.valueOf(add.getHomeAimName()).getBytes(signatureCodingName));
        return this;
    }

    /**
     * For each parameter, appends name, value and secondary value in that order through the
     * one-argument update overloads, skipping any that are null. A null list adds nothing; an
     * empty list also adds nothing.
     */
    PeigCoreUkpY update(List<PeigCoreExObjectEncryptedMethodParameter> add) throws IOException {
        if (add == null)
            return this;
        for (int i = 0; i < add.size(); i++) {
            if (add.get(i).getParameterName() != null)
                update(add.get(i).getParameterName());
            if (add.get(i).getParameterValue() != null)
                update(add.get(i).getParameterValue());
            if (add.get(i).getParameterSecondaryValue() != null)
                update(add.get(i).getParameterSecondaryValue());
        }
        return this;
    }

    /**
     * ByteArrayOutputStream.toByteArray returns a fresh copy, so later updates do not change an
     * array already returned, and calling getY again includes them.
     */
    public byte[] getY() {
        return buffer.toByteArray();
    }

    /**
     * Appends the record's name, type and colour in that order, written directly without any
     * charset conversion; each null field is skipped and a null record adds nothing.
     */
    PeigCoreUkpY update(PeigCoreEncryptedPeigManagementRecord add) throws IOException {

        if (add == null)
            return this;

        if (add.getPeigName() != null)
            buffer.write(add.getPeigName());
        if (add.getPeigType() != null)
            buffer.write(add.getPeigType());
        if (add.getPeigColor() != null)
            buffer.write(add.getPeigColor());

        return this;
    }

    /**
     * The unknown input type adds nothing; any other type adds its getValue text in the profile's
     * charset.
     */
    PeigCoreUkpY updateInputType(PeigInputType add, PeigCoreSecurityProfile securityProfile) throws IOException {
        if (add == PeigInputType.PEIG_INP_TYPE_UNKNOWN)
            return this;
        String string = add.getValue();
        buffer.write(string.getBytes(securityProfile.getSignatureCodingName()));
        return this;
    }

    /**
     * Appends each auth vector as its upper-cased name followed by its raw auth value bytes. Null
     * entries are skipped, and a null auth value adds only the name.
     */
    PeigCoreUkpY update(List<PeigCoreAuthVector> add, PeigCoreSecurityProfile securityProfile) throws IOException {
        if (add == null)
            return this;
        String signatureCodingName = securityProfile.getSignatureCodingName();
        for (int i = 0; i < add.size(); i++) {
            if (add.get(i) == null)
                continue;
            String authVectorName = null;
            // A secondary index of -1 or Integer.MIN_VALUE means the name is just the type value;
            // otherwise the index is appended after "##". For a type whose getValue returns "pin"
            // and secondary index 2, the bytes written are "PIN##2", while index -1 gives "PIN".
            if (add.get(i).getSecondaryIndex() == -1 || add.get(i).getSecondaryIndex() == Integer.MIN_VALUE)
                authVectorName = add.get(i).getType().getValue();
            else
                authVectorName = add.get(i).getType().getValue() + "##" + String.valueOf(add.get(i).getSecondaryIndex());
            buffer.write(String.valueOf(authVectorName.toUpperCase()).getBytes(signatureCodingName));
            if (add.get(i).getAuthValue() != null)
                buffer.write(add.get(i).getAuthValue());

        }
        return this;
    }

    /**
     * Public char-array variant that takes the charset name directly; a null array adds nothing.
     */
    public PeigCoreUkpY update(char[] add, String signatureCodingName) throws IOException {
        if (add == null)
            return this;
        buffer.write(new String(add).getBytes(signatureCodingName));
        return this;
    }

    public PeigCoreUkpY update(String add, String signatureCodingName) throws IOException {
        buffer.write(add.getBytes(signatureCodingName));
        return this;
    }

    /**
     * Writes the ISL_LAC value first, then the same leading profile fields as the profile update
     * above, up to auth key length. Next come the AKTM_UKP value and the String.valueOf text of
     * REPLICA_KEY_LENGTH_DEPRECATED, then the two session settings. It stops there, so EC
     * parameters, symmetric key length, HMAC, charset and the home aim fields are never included.
     */
    PeigCoreUkpY oldUpdate1(PeigCoreSecurityProfile add, PeigCoreSecurityProfile securityProfile) throws IOException {
        if (add == null)
            return this;
        String signatureCodingName = securityProfile.getSignatureCodingName();
        buffer.write(ISLType.ISL_LAC.getValue().toUpperCase().getBytes(signatureCodingName));
        buffer.write(String.valueOf(add.getIdentificatorLength()).getBytes(signatureCodingName));
        if (add.getValidityTime() == Long.MAX_VALUE)
            buffer.write("unlimited".getBytes(signatureCodingName));
        else
            buffer.write(String.valueOf(add.getValidityTime()).getBytes(signatureCodingName));
        if (add.getOrangeTime() == Long.MAX_VALUE)
            buffer.write("unlimited".getBytes(signatureCodingName));
        else
            buffer.write(String.valueOf(add.getOrangeTime()).getBytes(signatureCodingName));
        if (add.getValidityCount() == Integer.MAX_VALUE)
            buffer.write("unlimited".getBytes(signatureCodingName));
        else
            buffer.write(String.valueOf(add.getValidityCount()).getBytes(signatureCodingName));
        if (add.getOrangeCount() == Integer.MAX_VALUE)
            buffer.write("unlimited".getBytes(signatureCodingName));
        else
            buffer.write(String.valueOf(add.getOrangeCount()).getBytes(signatureCodingName));
        if (add.getVerificationMethod() != APTypeName.AP_UNKNOWN) {
            buffer.write(String.valueOf(add.getVerificationMethod().getValue().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getHashAlgorithm() != null) {
            buffer.write(String.valueOf(add.getHashAlgorithm().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getAsymetricKeyAlgorithm() != null) {
            buffer.write(String.valueOf(add.getAsymetricKeyAlgorithm().toUpperCase()).getBytes(signatureCodingName));
        }
        buffer.write(String.valueOf(add.getAsymetricKeySize()).getBytes(signatureCodingName));
        if (add.getSignatureAlgorithm() != null) {
            buffer.write(String.valueOf(add.getSignatureAlgorithm().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getCipherTransformation() != null) {
            buffer.write(String.valueOf(add.getCipherTransformation().toUpperCase()).getBytes(signatureCodingName));
        }
        buffer.write(String.valueOf(add.getRandomStringLength()).getBytes(signatureCodingName));
        buffer.write(String.valueOf(add.getAuthKeyLength()).getBytes(signatureCodingName));
        // These two fixed constants sit between auth key length and the key agreement name, so the
        // byte layout differs from update even for an identical profile.
        buffer.write(String.valueOf(ISLType.AKTM_UKP.getValue().toUpperCase()).getBytes(signatureCodingName));
        buffer.write(String.valueOf(ISLType.REPLICA_KEY_LENGTH_DEPRECATED).getBytes(signatureCodingName));
        if (add.getInitKeyAgreementAlgorithmName() != null) {
            buffer.write(String.valueOf(add.getInitKeyAgreementAlgorithmName().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getSessionCipherTransformationName() != null) {
            buffer.write(String.valueOf(add.getSessionCipherTransformationName().toUpperCase()).getBytes(signatureCodingName));
        }
        return this;
    }

    /**
     * Same layout as oldUpdate1, except that the slot after auth key length holds the replica key
     * length from localFactorMain's local security profile instead of the two constants.
     * localFactorMain is dereferenced without a check, so it must not be null whenever add is
     * non-null.
     */
    PeigCoreUkpY oldUpdate2(PeigCoreSecurityProfile add, PeigCoreSecurityProfile securityProfile, PeigLocalFactorMain localFactorMain) throws IOException {
        if (add == null)
            return this;
        String signatureCodingName = securityProfile.getSignatureCodingName();
        buffer.write(ISLType.ISL_LAC.getValue().toUpperCase().getBytes(signatureCodingName));
        buffer.write(String.valueOf(add.getIdentificatorLength()).getBytes(signatureCodingName));
        if (add.getValidityTime() == Long.MAX_VALUE)
            buffer.write("unlimited".getBytes(signatureCodingName));
        else
            buffer.write(String.valueOf(add.getValidityTime()).getBytes(signatureCodingName));
        if (add.getOrangeTime() == Long.MAX_VALUE)
            buffer.write("unlimited".getBytes(signatureCodingName));
        else
            buffer.write(String.valueOf(add.getOrangeTime()).getBytes(signatureCodingName));
        if (add.getValidityCount() == Integer.MAX_VALUE)
            buffer.write("unlimited".getBytes(signatureCodingName));
        else
            buffer.write(String.valueOf(add.getValidityCount()).getBytes(signatureCodingName));
        if (add.getOrangeCount() == Integer.MAX_VALUE)
            buffer.write("unlimited".getBytes(signatureCodingName));
        else
            buffer.write(String.valueOf(add.getOrangeCount()).getBytes(signatureCodingName));
        if (add.getVerificationMethod() != APTypeName.AP_UNKNOWN) {
            buffer.write(String.valueOf(add.getVerificationMethod().getValue().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getHashAlgorithm() != null) {
            buffer.write(String.valueOf(add.getHashAlgorithm().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getAsymetricKeyAlgorithm() != null) {
            buffer.write(String.valueOf(add.getAsymetricKeyAlgorithm().toUpperCase()).getBytes(signatureCodingName));
        }
        buffer.write(String.valueOf(add.getAsymetricKeySize()).getBytes(signatureCodingName));
        if (add.getSignatureAlgorithm() != null) {
            buffer.write(String.valueOf(add.getSignatureAlgorithm().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getCipherTransformation() != null) {
            buffer.write(String.valueOf(add.getCipherTransformation().toUpperCase()).getBytes(signatureCodingName));
        }
        buffer.write(String.valueOf(add.getRandomStringLength()).getBytes(signatureCodingName));
        buffer.write(String.valueOf(add.getAuthKeyLength()).getBytes(signatureCodingName));
        buffer.write(String.valueOf(localFactorMain.getLocalSecurityProfile().getReplicaKeyLenght()).getBytes(signatureCodingName));
        if (add.getInitKeyAgreementAlgorithmName() != null) {
            buffer.write(String.valueOf(add.getInitKeyAgreementAlgorithmName().toUpperCase()).getBytes(signatureCodingName));
        }
        if (add.getSessionCipherTransformationName() != null) {
            buffer.write(String.valueOf(add.getSessionCipherTransformationName().toUpperCase()).getBytes(signatureCodingName));
        }
        return this;
    }

}
