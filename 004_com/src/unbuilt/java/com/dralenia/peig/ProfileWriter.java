package com.dralenia.peig;

import com.dralenia.peig.core.CoreCall;
import com.dralenia.operation.ApIdentifier;
import com.dralenia.operation.PeigInputType;
import com.dralenia.operation.ProtocolVersion;
import com.dralenia.operation.ReturnCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Helper class to concatenate data into a byte buffer.
 */
public final class ProfileWriter {
    // -------------------------------------------------------------------------
    // Creation and manipulation methods.
    // -------------------------------------------------------------------------
    
    /** Buffer's internal representation. */
    private ByteArrayOutputStream buffer;
    
    /**
     * Create new buffer output stream.
     */
    public ProfileWriter() {
        // Values are appended back to back with no separators or length prefixes. The output
        // depends entirely on call order and field order, so any reordering changes the bytes
        // produced.
        buffer = new ByteArrayOutputStream();
    }

    /**
     * Writes the specified bytes into this buffer.
     * @param value The value we want to append.
     * @return The buffer we have appended value to.
     * @throws IOException If an I/O error occurs.
     */
    public final ProfileWriter writeBytes(final byte[] value) throws IOException {
        // Null is skipped and an empty array adds nothing; both leave the buffer unchanged.
        if (null != value) {
            buffer.write(value);
        }
        return this;
    }
    
    /**
     * Encodes and writes specified String value into this buffer
     * using specified profile's encoding.
     * @param value The String we want to append.
     * @param profile Security profile encoding to be used.
     * @return The buffer we have appended value to.
     * @throws IOException If an I/O error occurs.
     */
    final ProfileWriter writeString(final String value, final SecurityProfile profile) 
            throws IOException {
        
        // The value must be non-null. Unlike writeChars there is no null check here.
        buffer.write(value.getBytes(profile.getSignatureCodingName()));
        return this;
    }
    
    /**
     * Encodes and writes specified characters into this buffer
     * using specified profile's encoding.
     * @param value The characters we want to append.
     * @param profile Security profile encoding to be used.
     * @return The buffer we have appended value to.
     * @throws IOException If an I/O error occurs.
     */
    final ProfileWriter writeChars(final char[] value, final SecurityProfile profile) 
            throws IOException {
        
        if (null != value) {
            buffer.write(new String(value).getBytes(profile.getSignatureCodingName()));
        }
        return this;
    }
    
    /**
     * Encodes and writes specified return code into this buffer
     * using the specified profile's encoding.
     * @param value The return code we want to append
     * @param profile security profile encoding to be used
     * @return The buffer we have appended value to
     * @throws IOException If an I/O error occurs
     */
    final ProfileWriter writeText(final ReturnCode value, final SecurityProfile profile) 
            throws IOException {
        
        // The return code must be non-null; only its code string is written.
        String realValue = value.getCode();
        buffer.write(realValue.getBytes(profile.getSignatureCodingName()));
        return this;
    }  
    
    /**
     * Encodes and writes specified return code into this buffer
     * using the specified charset.
     * @param value The return code we want to append
     * @param charset charset encoding to be used
     * @return The buffer we have appended value to
     * @throws IOException If an I/O error occurs
     */
    public final ProfileWriter writeText(final ReturnCode value, final String charset) 
            throws IOException {
        
        // The return code must be non-null; the charset name must be supported or getBytes throws.
        String realValue = value.getCode();
        buffer.write(realValue.getBytes(charset));
        return this;
    }  
    
    /**
     * Encodes and writes a specified SecurityProfile object into this buffer
     * using the specified SecurityProfile.
     * @param originalProfile The SecurityProfile object we want to append
     * @param signatureProfile security profile encoding to be used
     * @return The buffer we have appended value to
     * @throws IOException If an I/O error occurs
     */
    final ProfileWriter writeProfile(final SecurityProfile originalProfile,
                SecurityProfile signatureProfile) throws IOException {
        
        // A null profile appends nothing and is not an error.
        if (originalProfile == null) {
            return this;
        }
        
        // Text is encoded with the signature profile's coding, not the written profile's own. Two
        // profiles with different codings can therefore serialise the same fields into different
        // bytes.
        String signatureCoding = signatureProfile.getSignatureCodingName();

        // idLength comes first and is always written, even when it is 0.
        buffer.write(String.valueOf(originalProfile.getIdLength()).
            getBytes(signatureCoding));
        // "unlimited" is written in lower case while the text fields below are upper-cased. For
        // example, 3600 is written as "3600" and Long.MAX_VALUE as "unlimited".
        if (originalProfile.getValidityTime() == Long.MAX_VALUE) {
            buffer.write("unlimited".getBytes(signatureCoding));
        } else {
            buffer.write(String.valueOf(originalProfile.getValidityTime()).
                getBytes(signatureCoding));
        }
        if (originalProfile.getOrangeTime() == Long.MAX_VALUE) {
            buffer.write("unlimited".getBytes(signatureCoding));
        } else {
            buffer.write(String.valueOf(originalProfile.getOrangeTime()).
                getBytes(signatureCoding));
        }
        if (originalProfile.getValidityCount() == Integer.MAX_VALUE) {
            buffer.write("unlimited".getBytes(signatureCoding));
        } else {
            buffer.write(String.valueOf(originalProfile.getValidityCount()).
                getBytes(signatureCoding));
        }
        if (originalProfile.getOrangeCount() == Integer.MAX_VALUE) {
            buffer.write("unlimited".getBytes(signatureCoding));
        } else {
            buffer.write(String.valueOf(originalProfile.getOrangeCount()).
                getBytes(signatureCoding));
        }
        // AP_UNKNOWN is left out entirely. Any other value must be non-null because getLabel is
        // called on it.
        if (originalProfile.getVerificationMethod() != ProtocolVersion.AP_UNKNOWN) {
            buffer.write(new String(originalProfile.getVerificationMethod().
                getLabel().toUpperCase()).getBytes(signatureCoding));
        }
        // Null text fields add no bytes and no placeholder, so a missing field and an empty one
        // give the same output. Present values are upper-cased first, for example "sha256" becomes
        // "SHA256".
        if (originalProfile.getHashAlgorithmName() != null) {
            buffer.write(new String(originalProfile.getHashAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getAsymmetricKeyAlgorithmName() != null) {
            buffer.write(new String(originalProfile.getAsymmetricKeyAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        // Numeric fields are always written, including 0.
        buffer.write(String.valueOf(originalProfile.getAsymmetricKeyLength()).
            getBytes(signatureCoding));
        if (originalProfile.getSignatureAlgorithmName() != null) {
            buffer.write(new String(originalProfile.getSignatureAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getCipherTransformationName() != null) {
            buffer.write(new String(originalProfile.getCipherTransformationName().
                toUpperCase()).getBytes(signatureCoding));
        }
        // randomStringLength and authKeyLength follow each other directly. For example, 128 and
        // 256 produce "128256", with nothing separating the two numbers.
        buffer.write(String.valueOf(originalProfile.getRandomStringLength()).
            getBytes(signatureCoding));
        buffer.write(String.valueOf(originalProfile.getAuthKeyLength()).
            getBytes(signatureCoding));
        
        if (originalProfile.getInitKeyAgreementAlgorithmName() != null) { 
            buffer.write(new String(originalProfile.getInitKeyAgreementAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getSessionCipherTransformationName() != null) { 
            buffer.write(new String(originalProfile.getSessionCipherTransformationName().
                toUpperCase()).getBytes(signatureCoding));
        }
        
        // The profile default "" contributes no bytes; only null is skipped.
        if (originalProfile.getEcGenParameterSpec() != null) { 
            buffer.write(String.valueOf(originalProfile.getEcGenParameterSpec().
                toUpperCase()).getBytes(signatureCoding));
        }
        // Unlike the other numeric fields, this one is included only when it is positive.
        if (originalProfile.getSymmetricKeyLength() > 0) {
            buffer.write(String.valueOf(originalProfile.getSymmetricKeyLength()).
                getBytes(signatureCoding));
        }
        if (originalProfile.getHmacAlgorithmName() != null) { 
            buffer.write(String.valueOf(originalProfile.getHmacAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getSignatureCodingName() != null) {
            buffer.write(String.valueOf(originalProfile.getSignatureCodingName().
                toUpperCase()).getBytes(signatureCoding));
        }
        
        // The home aim mode contributes its label, upper-cased, and only when a mode is set.
        if (originalProfile.getHomeAimMode() != null) {
            buffer.write(String.valueOf(originalProfile.getHomeAimMode().
                getLabel().toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getHomeAimSpid() != null) {
            buffer.write(String.valueOf(originalProfile.getHomeAimSpid().
                toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getHomeAimR3Url() != null) {
            buffer.write(String.valueOf(originalProfile.getHomeAimR3Url().
                toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getHomeAimGuiUrl() != null) {
            buffer.write(String.valueOf(originalProfile.getHomeAimGuiUrl().
                toUpperCase()).getBytes(signatureCoding));
        }
        // homeAimName is the only text field written without upper-casing.
        if (originalProfile.getHomeAimName() != null) {
            buffer.write(String.valueOf(originalProfile.getHomeAimName()).
                getBytes(signatureCoding));
        }
        
        return this;
    }

    /**
     * Encodes and writes specified characters into this buffer
     * using the specified charset.
     * @param value The characters we want to append
     * @param charset charset encoding to be used
     * @return The buffer we have appended value to
     * @throws IOException If an I/O error occurs
     */
    public final ProfileWriter writeChars(final char[] value, final String charset) throws IOException {
        if (null != value) {
            buffer.write(new String(value).getBytes(charset));
        }
        return this;
    }
      
    /**
     * Encodes and writes specified String value into this buffer
     * using specified charset encoding.
     * @param value The String we want to append.
     * @param charset charset encoding to be used
     * @return The buffer we have appended value to.
     * @throws IOException If an I/O error occurs.
     */
    public final ProfileWriter writeString(final String value, 
                final String charset) throws IOException {
        
        buffer.write(value.getBytes(charset));
        return this;
    }
    
    /**
     * Encodes and writes specified SecurityProfile object into this buffer
     * using the specified original SecurityProfile and signatureProfile.
     * @param originalProfile The SecurityProfile object we want to append
     * @param signatureProfile security profile encoding to be used
     * @return The buffer we have appended value to
     * @throws IOException If an I/O error occurs
     */
    final ProfileWriter writeProfileWithTag(final SecurityProfile originalProfile,
                SecurityProfile signatureProfile) throws IOException {
        
        if (originalProfile == null) {
            return this;
        }
        
        String signatureCoding = signatureProfile.getSignatureCodingName();

        // Starts with the ISL_LAC label, then the same fields as writeProfile up to authKeyLength.
        // It ends after the session cipher and leaves out the ec, symmetric length, HMAC, coding
        // and home aim fields.
        buffer.write(ApIdentifier.ISL_LAC.getLabel().toUpperCase().getBytes(
            signatureCoding));
        buffer.write(String.valueOf(originalProfile.getIdLength()).
            getBytes(signatureCoding));
        if (originalProfile.getValidityTime() == Long.MAX_VALUE) {
            buffer.write("unlimited".getBytes(signatureCoding));
        } else {
            buffer.write(String.valueOf(originalProfile.getValidityTime()).
                getBytes(signatureCoding));
        }
        if (originalProfile.getOrangeTime() == Long.MAX_VALUE) {
            buffer.write("unlimited".getBytes(signatureCoding));
        } else {
            buffer.write(String.valueOf(originalProfile.getOrangeTime()).
                getBytes(signatureCoding));
        }
        if (originalProfile.getValidityCount() == Integer.MAX_VALUE) {
            buffer.write("unlimited".getBytes(signatureCoding));
        } else {
            buffer.write(String.valueOf(originalProfile.getValidityCount()).
                getBytes(signatureCoding));
        }
        if (originalProfile.getOrangeCount() == Integer.MAX_VALUE) {
            buffer.write("unlimited".getBytes(signatureCoding));
        } else {
            buffer.write(String.valueOf(originalProfile.getOrangeCount()).
                getBytes(signatureCoding));
        }
        if (originalProfile.getVerificationMethod() != ProtocolVersion.AP_UNKNOWN) {
            buffer.write(new String(originalProfile.getVerificationMethod().
                getLabel().toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getHashAlgorithmName() != null) {
            buffer.write(new String(originalProfile.getHashAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getAsymmetricKeyAlgorithmName() != null) {
            buffer.write(new String(originalProfile.getAsymmetricKeyAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        buffer.write(String.valueOf(originalProfile.getAsymmetricKeyLength()).
            getBytes(signatureCoding));
        if (originalProfile.getSignatureAlgorithmName() != null) {
            buffer.write(new String(originalProfile.getSignatureAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getCipherTransformationName() != null) {
            buffer.write(new String(originalProfile.getCipherTransformationName().
                toUpperCase()).getBytes(signatureCoding));
        }
        buffer.write(String.valueOf(originalProfile.getRandomStringLength()).
            getBytes(signatureCoding));
        buffer.write(String.valueOf(originalProfile.getAuthKeyLength()).
            getBytes(signatureCoding));
        
        // The AKTM_UKP label and DEFAULT_VALUE go between authKeyLength and the key agreement
        // name. writeProfileWithSession writes the session value at the same position instead.
        buffer.write(String.valueOf(ApIdentifier.AKTM_UKP.getLabel().toUpperCase()).
            getBytes(signatureCoding));
        buffer.write(String.valueOf(ApIdentifier.DEFAULT_VALUE).
            getBytes(signatureCoding));
        
        if (originalProfile.getInitKeyAgreementAlgorithmName() != null) { 
            buffer.write(new String(originalProfile.getInitKeyAgreementAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getSessionCipherTransformationName() != null) { 
            buffer.write(new String(originalProfile.getSessionCipherTransformationName().
                toUpperCase()).getBytes(signatureCoding));
        }
        
        return this;
    }  
    
    /**
     * Encodes and writes specified originalProfile object into this buffer
     * using the specified original SecurityProfile and signatureProfile.
     * @param originalProfile The SecurityProfile we want to append
     * @param signatureProfile Security profile encoding to be used
     * @param coreCall The core call providing the session value
     * @return The buffer we have appended value to
     * @throws IOException If an I/O error occurs
     */
    final ProfileWriter writeProfileWithSession(final SecurityProfile originalProfile,
                SecurityProfile signatureProfile, final CoreCall coreCall) throws IOException {
        
        // The null check covers only the profile; coreCall and its session must be non-null when
        // the profile is present.
        if (originalProfile == null) {
            return this;
        }
        
        String signatureCoding = signatureProfile.getSignatureCodingName();

        // Same layout as writeProfileWithTag except for the single session value written after
        // authKeyLength.
        buffer.write(ApIdentifier.ISL_LAC.getLabel().toUpperCase().getBytes(
            signatureCoding));
        buffer.write(String.valueOf(originalProfile.getIdLength()).
            getBytes(signatureCoding));
        if (originalProfile.getValidityTime() == Long.MAX_VALUE) {
            buffer.write("unlimited".getBytes(signatureCoding));
        } else {
            buffer.write(String.valueOf(originalProfile.getValidityTime()).
                getBytes(signatureCoding));
        }
        if (originalProfile.getOrangeTime() == Long.MAX_VALUE) {
            buffer.write("unlimited".getBytes(signatureCoding));
        } else {
            buffer.write(String.valueOf(originalProfile.getOrangeTime()).
                getBytes(signatureCoding));
        }
        if (originalProfile.getValidityCount() == Integer.MAX_VALUE) {
            buffer.write("unlimited".getBytes(signatureCoding));
        } else {
            buffer.write(String.valueOf(originalProfile.getValidityCount()).
                getBytes(signatureCoding));
        }
        if (originalProfile.getOrangeCount() == Integer.MAX_VALUE) {
            buffer.write("unlimited".getBytes(signatureCoding));
        } else {
            buffer.write(String.valueOf(originalProfile.getOrangeCount()).
                getBytes(signatureCoding));
        }
        if (originalProfile.getVerificationMethod() != ProtocolVersion.AP_UNKNOWN) {
            buffer.write(new String(originalProfile.getVerificationMethod().
                getLabel().toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getHashAlgorithmName() != null) {
            buffer.write(new String(originalProfile.getHashAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getAsymmetricKeyAlgorithmName() != null) {
            buffer.write(new String(originalProfile.getAsymmetricKeyAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        buffer.write(String.valueOf(originalProfile.getAsymmetricKeyLength()).
            getBytes(signatureCoding));
        if (originalProfile.getSignatureAlgorithmName() != null) {
            buffer.write(new String(originalProfile.getSignatureAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getCipherTransformationName() != null) {
            buffer.write(new String(originalProfile.getCipherTransformationName().
                toUpperCase()).getBytes(signatureCoding));
        }
        buffer.write(String.valueOf(originalProfile.getRandomStringLength()).
            getBytes(signatureCoding));
        buffer.write(String.valueOf(originalProfile.getAuthKeyLength()).
            getBytes(signatureCoding));
        
        // The session value is written as its String.valueOf form in the signature coding.
        buffer.write(String.valueOf(coreCall.getSession().getValue()).
                        getBytes(signatureCoding));
        if (originalProfile.getInitKeyAgreementAlgorithmName() != null) { 
            buffer.write(new String(originalProfile.getInitKeyAgreementAlgorithmName().
                toUpperCase()).getBytes(signatureCoding));
        }
        if (originalProfile.getSessionCipherTransformationName() != null) { 
            buffer.write(new String(originalProfile.getSessionCipherTransformationName().
                toUpperCase()).getBytes(signatureCoding));
        }
        
        return this;
    }  
    
    /**
     * Encodes and writes data specified by a list of authentication vector 
     * records into this buffer using the specified profile's encoding.
     * @param list The list of elements of authentication vector.
     * @param profile Security profile encoding to be used.
     * @return The buffer we have appended value to.
     * @throws IOException If an I/O error occurs.
     */
    final ProfileWriter writeEntries(final List<AuthVectorRecord> list, 
                final SecurityProfile profile) 
                    throws IOException {
        
        // A null list writes nothing, and null elements inside it are skipped.
        if (list == null) {
            return this;
        }

        String value;
        
        String signatureCoding = profile.getSignatureCodingName();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                // Both -1 and Integer.MIN_VALUE mean "no secondary index". Otherwise label, "##"
                // and index are joined; for example, label "abc" with secondary index 2 becomes
                // "ABC##2" after upper-casing.
                if (list.get(i).getSecondaryIndex() != -1 &&
                        list.get(i).getSecondaryIndex() != Integer.MIN_VALUE) {
                    value = list.get(i).getIndex().getLabel() +
                        "##" + String.valueOf(list.get(i).getSecondaryIndex());
                } else {
                    value = list.get(i).getIndex().getLabel();
                }
                buffer.write(String.valueOf(value.toUpperCase()).
                    getBytes(signatureCoding));
                
                // The auth value is appended as raw bytes, with no encoding and nothing separating
                // it from the next entry's label.
                if (list.get(i).getAuthValue() != null) {
                    buffer.write(list.get(i).getAuthValue());
                }
            }
        }
        return this;
    }

    /**
     * Writes data specified by a list of ByteArrayHolder records 
     * into this buffer.
     * @param list The list of ByteArrayHolder records.
     * @return The buffer we have appended value to.
     * @throws IOException If an I/O error occurs.
     */
    final ProfileWriter writeSegments(final List<ByteArrayHolder> list) 
            throws IOException {
        
        // A null list writes nothing. Each holder must be non-null because its getters are called
        // directly; only its buffers are checked for null.
        if (list == null) {
            return this;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFirstBuffer() != null) {
                this.writeBytes(list.get(i).getFirstBuffer());
            }
            if (list.get(i).getSecondBuffer() != null) {
                this.writeBytes(list.get(i).getSecondBuffer());
            }
            if (list.get(i).getThirdBuffer() != null) {
                this.writeBytes(list.get(i).getThirdBuffer());
            }
        }
        return this;
    }    
    
    /**
     * Returns the current contents of this buffer as byte array.
     * @return The contents of this buffer as a byte array.
     */
    public final byte[] toByteArray() {
        // ByteArrayOutputStream returns a copy, so the writer can keep appending without affecting
        // arrays already returned.
        return buffer.toByteArray();
    }
    
    /**
     * Writes the bytes of the specified cipher parameters into this buffer.
     * @param cipherParams The cipher parameters we want to append
     * @return The buffer we have appended value to
     * @throws IOException If an I/O error occurs
     */
    final ProfileWriter writeBlock(final CipherParams cipherParams) 
            throws IOException {
        
        // Parts are written in the order IV, salt, MAC, and each null part is skipped without a
        // placeholder.
        if (null == cipherParams) {
            return this;
        }
        
        if (null != cipherParams.getIvBytes()) {
            buffer.write(cipherParams.getIvBytes());
        }
        if (null != cipherParams.getSaltBytes()) {
            buffer.write(cipherParams.getSaltBytes());
        }
        if (null != cipherParams.getMacBytes()) {
            buffer.write(cipherParams.getMacBytes());
        }
        return this;
    }
    
    /**
     * Encodes and writes the label of the specified input type into this buffer
     * using the specified profile's encoding.
     * @param value The input type we want to append
     * @param profile security profile encoding to be used
     * @return The buffer we have appended value to
     * @throws IOException If an I/O error occurs
     */
    final ProfileWriter writeInputType(final PeigInputType value, 
                final SecurityProfile profile) 
                    throws IOException {
        
        // The unknown input type adds nothing. The value must be non-null, since getLabel is
        // called on it.
        if (value == PeigInputType.PEIG_INP_TYPE_UNKNOWN) {
            return this;
        }
        
        String realValue = value.getLabel();
        
        buffer.write(realValue.getBytes(profile.getSignatureCodingName()));
        return this;
    }  
}
