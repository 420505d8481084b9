package com.dralenia.peig_core;

import com.dralenia.peig_core.enums.PeigCheckerType;
import com.dralenia.peig_core.enums.PeigReturnCode;

/**
 * Pairs the checker that produced a response with the return code it gave.
 */
public class PeigCoreLocalCheckResult {
    private PeigCheckerType checker;
    private PeigReturnCode result;
    
    /**
     * Both fields start as UNKNOWN rather than null, so the getters return null only after an
     * explicit null set.
     */
    public PeigCoreLocalCheckResult(){
        checker=PeigCheckerType.PEIG_CHECKER_TYPE_UNKNOWN;
        result=PeigReturnCode.PEIG_RC_UNKNOWN;
    }
    
    /**
     * To get information about who generate this Challange Response information.
     * @return name of Checker
     */
    public PeigCheckerType getChecker() {
        return checker;
    }
    
    public void setChecker(PeigCheckerType checker) {
        this.checker = checker;
    }
    /**
     * Check of response where PEIG return from inner chacker. 
     * @return PEIG error code
     */
    public PeigReturnCode getResult() {
        return result;
    }
    public void setResult(PeigReturnCode result) {
        this.result = result;
    }    
}
