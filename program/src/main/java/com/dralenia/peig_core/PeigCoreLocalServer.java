/*
 * Dispatches a local request by its local index. The local-link index goes to the ex-object's
 * local link, the fix-code index goes to fixCodeQr, and any other or missing index gets
 * NOTHING_TO_DO. Separately, switchOn rebuilds a static list of control records from stored memory
 * through addMapIndex.
 */
package com.dralenia.peig_core;

import com.dralenia.common.log.ExceptionListener;
import com.dralenia.env.PeigCoreEnv;
import com.dralenia.env.PeigCoreStoreEnv;
import com.dralenia.peig.communication.PeigSender;
import com.dralenia.peig_core.enums.PeigCoreMessageCode;
import com.dralenia.peig_core.enums.PeigFinalActionType;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.PeigReturnCode;
import com.dralenia.tools.Arrays;

import java.util.ArrayList;
import java.util.List;

 public class PeigCoreLocalServer {
    final private PeigCoreExObject0 extObject;
    /**
     * Static, so every instance sees the same entries until the next non-empty switchOn clears
     * them.
     */
    private static List<PeigCoreLocalControlRecord> inputMap = new ArrayList<PeigCoreLocalControlRecord>();
    private int peigProfil =0;
    private char[] spid = null;
    private PeigReturnCode statusPeig ;

    public PeigCoreLocalServer(int sessionIndex){
       	extObject= new PeigCoreExObject0();
        peigProfil=sessionIndex;
    }
    
    public PeigCoreResult procesLocalRequest(PeigCoreInput input, PeigCoreEnv env,PeigSender sender){
     // Reset on each call; only a processed local-link request writes another value, so every
     // other outcome leaves PEIG_RC_UNKNOWN, and before the first call the getter returns null.
     statusPeig = PeigReturnCode.PEIG_RC_UNKNOWN;
     try {
      boolean processed=false;
    
      char[] idx = null;
      if (input.getLocalIndex() == null){
          //Nothing to do
          PeigCoreResult peigR = new PeigCoreResult();
          peigR.setPeigFinalAction(PeigFinalActionType.NOTHING_TO_DO);
          return peigR;         
      }
            
      idx = input.getLocalIndex().toCharArray();
        
      String localIndex = new String(idx);   
    
    //local link request
      if (localIndex.compareTo("DRALENIA###PEIG-MGMT/localLink") == 0){
          processed = extObject.getLocalLink().secondaryLocalLinkQr(input, peigProfil, env, sender);
          if (processed){
            PeigCoreResult peigR = new PeigCoreResult();
            // Replaced by OPEN_INTERNAL_BROWSER only when the local link's peig has a secondary
            // return name, which is copied into the result.
            peigR.setPeigFinalAction(PeigFinalActionType.BACK_TO_READER);
            if (extObject.getLocalLink().peig.getSecondaryPeigReturnName()!= null){
                peigR.setPeigReturnName(new String (extObject.getLocalLink().peig.getSecondaryPeigReturnName()));
                peigR.setPeigFinalAction(PeigFinalActionType.OPEN_INTERNAL_BROWSER);
            }
            statusPeig = extObject.getLocalLink().peig.getEngine().getStatusPeig();
            return peigR;
          }
      }
      
     //fix code request
      if (localIndex.compareTo("DRALENIA###PEIG-MGMT/fixCode") == 0){
           return extObject.fixCodeQr(input, peigProfil, env, sender);
      }
      
      PeigCoreResult peigR = new PeigCoreResult();
      peigR.setPeigFinalAction(PeigFinalActionType.NOTHING_TO_DO);
      return peigR;
    } catch (Exception e){
        // Any exception in the try block ends here. After the delay call and logging, the IO layer
        // gets a KO finish and the caller still receives a NOTHING_TO_DO result; spid is never
        // assigned in this class, so null is passed.
        PeigCoreMath.getRandomDelay(1);
        ExceptionListener.catchProcessException(e);
        env.getIO().finishAuthnectication(PeigCoreMessageCode.KO, false, spid, input.getGuiControl(),peigProfil);
        PeigCoreResult peigR = new PeigCoreResult();
        peigR.setPeigFinalAction(PeigFinalActionType.NOTHING_TO_DO);
        return peigR;
      }
      
     }  
     
    static void  addMapIndex(char[] localIndex,PeigObjectMethod exObjectInternalMethod,int exObjectIndex,PeigCoreIdRecord  idRecord){
      PeigCoreLocalControlRecord   record = new PeigCoreLocalControlRecord();
      record.setExObjectMethod(exObjectInternalMethod);
      record.setLocalIndex(Arrays.clone(localIndex));
      record.setExObjectIndex(exObjectIndex);
      record.setIdRecord(idRecord);
      inputMap.add(record);
    }   
    
    public static void switchOn(PeigCoreStoreEnv store) {
     //build active inputMap

       if (store.getMemory().isEmpty() == true)//empty
        return;

     // Clearing comes after the empty check, so an empty store leaves the previous list in place.
     inputMap.clear();

     // Walks each record's profiles from index 0 and each profile's execute rights from index 0.
     // Each loop stops at the first null, and rights with a null local index are skipped. A
     // profile 0 with an indexed right at k=0 and an unindexed one at k=1 yields one entry with
     // profile index 0.
     for (int i=0;i<store.getMemory().size();i++){
        if (store.getMemory().get(i).getExtObjectProfile(0) != null){
         int j=0;
         
          do{
           if (store.getMemory().get(i).getExtObjectProfile(j).getObjectExecuteRight(0) != null){
            int k=0;
            do {
              if  (store.getMemory().get(i).getExtObjectProfile(j).getObjectExecuteRight(k).getLocalIndex()!= null){//bypas nulls
               addMapIndex(store.getMemory().get(i).getExtObjectProfile(j).getObjectExecuteRight(k).getLocalIndex(), 
                           store.getMemory().get(i).getExtObjectProfile(j).getObjectExecuteRight(k).getLocalInputObjectMethod(),j,store.getMemory().get(i));
            }
             k++;
            }while (store.getMemory().get(i).getExtObjectProfile(j).getObjectExecuteRight(k) != null);
           }           
          j++;
          }while (store.getMemory().get(i).getExtObjectProfile(j)!= null);          
        }
      }
   
    }
    
    public PeigReturnCode getStatusPeig() {
       return statusPeig;
    }	

}
