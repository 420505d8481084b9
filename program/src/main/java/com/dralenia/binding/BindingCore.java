/*
 * Gives callers one object for talking to the binding side through a PeigProxyBindingControl,
 * which is built at construction from a sender, an IO environment and an aim. doRequest records
 * the input type and starts the control on a core input. doEchoRequest sends an empty Echo message
 * to test the link, while cancelRequest and the module-info methods pass straight to the control.
 * Static getters return the fixed algorithm names and key size, and powerOn forwards to the
 * control's static powerOn.
 */
package com.dralenia.binding;

import com.dralenia.exception.NetworkOperationException;
import com.dralenia.iface.ADUCIDbinding;
import com.dralenia.iface.ADUCIDbindingResponse;
import com.dralenia.iface.EmptyType;
import com.dralenia.iface.ModuleInfoType;
import com.dralenia.peig.communication.PeigSender;
import com.dralenia.peig_core.PeigCoreInput;
import com.dralenia.peig_core.enums.PeigInputType;

import java.util.Collection;

public class BindingCore {

    /**
     * Within this class, only getAIM reads this field.
     */
    private String aim;
    private PeigProxyBindingControl bindingControl;

    public static final String MODULE_PP2= "PP2";
    public static final String MODULE_REDIRECT_ADAPTER="RA";
    public static final String MODULE_PEIG="PEIG";
    public static final String MODULE_PEIG4ANDROID="PEIG4ANDROID";

    /**
     * Stays unknown until doRequest or setInputType assigns a type.
     */
    protected PeigInputType inputType= PeigInputType.PEIG_INP_TYPE_UNKNOWN;

    /**
     * Package-private, unlike the other algorithm constants, so classes in this package can read
     * it directly.
     */
    final static String ASYMETRIC_KEY_ALGORITHM="RSA";
    final private static int ASYMETRIC_KEY_SIZE=2048;
    final private static String HASH_ALGORITHM="SHA256";
    final private static String PEIG_PROXY_HMAC_ALGORITHM = "HmacSHA256";
    final private static String PEIG_PROXY_SIGNATURE_CODING = "UTF-8";
    /**
     * A javax.crypto Cipher transformation string: RSA with ECB mode and PKCS#1 v1.5 padding.
     */
    final private static String PEIG_PROXY_CIPHER_TRANSFORMATION="RSA/ECB/PKCS1PADDING";


    public static final String  UKP_BIND_OPERATION="BIND";
    public static final int PP_RANDOM_DELAY_RANGE=5000;
    public static final int PP_RANDOM_DELAY_MIN_VALUE=500;
    public static final int MAX_COMMUNICATION_COUNT=10;



    /**
     * The control receives this aim only once. setAIM later changes only aim, never the control's
     * copy.
     */
    public BindingCore(PeigSender peigSender, BindingCoreIOEnv bindingCoreIO, String aim) {
        this.aim = aim;
        bindingControl=new PeigProxyBindingControl( peigSender, bindingCoreIO, aim);
    }



    public void setAIM(String aim) {
        this.aim=aim;
    }

    public String getAIM() {
        return this.aim;
    }


    public void doRequest(PeigCoreInput input, PeigInputType type) {
        // The type is stored before the control starts, and it stays set after doRequest returns.
        this.inputType = type;
        bindingControl.start(input, type);
    }

    /**
     * Succeeds silently when the control returns any non-null response; the response content is
     * not checked.
     */
    public void doEchoRequest() {
        //Request of type Echo.
        ADUCIDbinding msg = new ADUCIDbinding();
        EmptyType e = new EmptyType();
        msg.setEcho(e);

        try {
            ADUCIDbindingResponse bindingResult = bindingControl.doRequestAIM(msg);
            // A null response and a NetworkOperationException both end as the same unchecked
            // exception with the same message, so callers see a single failure type.
            if (bindingResult == null) {
                throw new com.dralenia.exception.UnsupportedOperationException("PEIG Proxy - R3 communication error ");
            }
        } catch (NetworkOperationException err) {
            throw new com.dralenia.exception.UnsupportedOperationException("PEIG Proxy - R3 communication error ");
        }
    }

    public void cancelRequest(byte[] bindingId) {
        bindingControl.cancelRequest(bindingId);
    }

    public void addModuleInfo(ModuleInfoType moduleInfo) {
        bindingControl.addModuleInfo(moduleInfo);
    }
    public void addModulesInfo(Collection<ModuleInfoType> moduleInfo) { bindingControl.addModulesInfo(moduleInfo);}


    /**
     * Declared to throw any Exception, so callers must catch or rethrow Exception.
     */
    public static void powerOn() throws Exception {
        PeigProxyBindingControl.powerOn();
    }

    public static String getAsymetricKeyAlgorithm() {
        return ASYMETRIC_KEY_ALGORITHM;
    }

    public static int getAsymetricKeySize() {
        return ASYMETRIC_KEY_SIZE;
    }

    public static String getHashAlgorithm() {
        return HASH_ALGORITHM;
    }

    public static String getPeigProxyHmacAlgorithm() {
        return PEIG_PROXY_HMAC_ALGORITHM;
    }

    public static String getPeigProxySignatureCoding() {
        return PEIG_PROXY_SIGNATURE_CODING;
    }

    /**
     * Package-private pair, so only classes in this package can set or read the recorded type
     * outside doRequest.
     */
    void setInputType(PeigInputType inputType) {
        this.inputType = inputType;
    }

    PeigInputType getInputType() {
        return inputType;
    }

    public static String getPeigProxyCipherTransformation() {
        return PEIG_PROXY_CIPHER_TRANSFORMATION;
    }


}
