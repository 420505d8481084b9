/*
 * Abstract file store. Subclasses supply raw reads, writes, existence checks and deletion. On top
 * of these, this class adds text writes that are verified by reading them back, and it saves and
 * loads a PeigSaveLoad as a header, a '#' and the serialized data. The header holds a hash of that
 * data, and the hash is checked again on load. It also registers itself with EntropySeed and
 * forwards seed updates to ref.
 */
package com.dralenia.env;

import com.dralenia.common.log.ExceptionListener;
import com.dralenia.common.log.Log;
import com.dralenia.peig_core.PeigCoreMath;
import com.dralenia.security.provider.crypto.EntropySeed;
import com.dralenia.util.serial.Serializer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class PeigStoreDisc implements EntropySeed.OnGlobalUpdateSeedNotifyListener
{

    private static final String TAG = "PeigStoreDisc";
    /**
     * ref is transient; while it is null, notifyUpdate does nothing.
     */
    transient protected EntropySeed.OnGlobalUpdateSeedNotifyListener ref;
    public void notifyUpdate(final byte[] seed) {
        if (ref != null) {
            ref.notifyUpdate(seed);
        }
    }

    protected PEIG_buildParams peigParams;

    public PEIG_buildParams getPeigParams()
    {
        return peigParams;
    }

    /**
     * Both constructors register this instance as the EntropySeed global update listener. Only the
     * other constructor sets peigParams.
     */
    protected PeigStoreDisc()
    {
        EntropySeed.getInstance().setGlobalUpdateSeedNotifyListener(this);
    }

    protected PeigStoreDisc(PEIG_buildParams xpeigParams)
    {
        this.peigParams = xpeigParams;
        EntropySeed.getInstance().setGlobalUpdateSeedNotifyListener(this);
    }

    /**
     * Get the version of the persisted format of the PeigStore
     *
     * @return String - The persisted format ID of the PeigStore.
     */
    public String getActualStoreVersion()
    {
        return "4.0";
    }

    public String get31StoreVersion()
    {
        return "3.1_NONE";
    }

    public abstract byte[] readFile(String filename);

    public abstract int writeFile(String filename, byte[] buff);

    /**
     * Encodes the text as UTF-8, falling back to the platform default charset if UTF-8 is reported
     * as unsupported.
     */
    public int writeFileTxt(String filename, String txt)    // we write files always in txt
    {
        try {
            return writeFile(filename, txt.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            return writeFile(filename, txt.getBytes());
        }
    }

    public abstract String readTxtFile(String filename);

    /**
     * Makes up to two attempts. It returns 1 only when writeFileTxt returns 1 and reading the file
     * back gives text equal to data. Otherwise it returns the last status: -1 after a read-back
     * mismatch, or writeFile's own code. For example, a mismatch on the first attempt followed by
     * a write result of -9 on the second returns -9.
     */
    public int secureWriteTxtFile(String filename, String data)
    {
        int status = 0;
        for (int j = 0; j <= 1; j++)
        {
            status = writeFileTxt(filename, data);
            if (status == 1)
            {
                final String s = readTxtFile(filename);
                if (data.equals(s))
                    return 1;
                status = -1;
            }
        }
        return status;
    }

    public abstract boolean writeSync(String filename, byte[] bytes) throws IOException;

    /**
     * The backup is written only when the primary save returns 1, and its result is ignored. Only
     * the primary status is returned.
     */
    public int savePeig(PeigSaveLoad peig, String filename, String backupfilename, int isbckp) throws Exception
    {
        int status = savePeig(peig, filename);
        if (status == 1)
            savePeig(peig, backupfilename);
        return status;
    }

    /**
     * Writes the serialized header, then '#', then the serialized data. The hash is computed over
     * the data text using the object's own hashMethod. Any exception is logged and gives -1.
     */
    private int savePeig(PeigSaveLoad peigSaveLoad, String filename) throws Exception
    {
        try
        {
            String dataSerialized = Serializer.serialize(peigSaveLoad);
            byte[] hash = createHash(dataSerialized, peigSaveLoad.hashMethod);
            PeigSaveLoadInfo infoSaveLoad = new PeigSaveLoadInfo(peigSaveLoad.memVersion, hash);
            String infoSaveLoadSerialized = Serializer.serialize(infoSaveLoad);
           
            StringBuilder sb = new StringBuilder();
            sb.append(infoSaveLoadSerialized).append('#').append(dataSerialized);

            return secureWriteTxtFile(filename, sb.toString());
        } catch (Exception e) {
            Log.e(TAG, e);
            return -1;
        }
    }

    /**
     * Returns null when the file is missing or when any step throws. A hash mismatch does not fail
     * the load; it only sets hashOK to false.
     */
    public synchronized PeigSaveLoad loadPeig(String filename) throws Exception
    {
        final boolean exists = ExistsFile(filename);
        if (!exists) {
            return null;
        }
        try {
            final String s = readTxtFile(filename);
            // The split happens at the first '#', so the header text must not contain one. With no
            // '#', indexOf gives -1 and substring throws, which leads to a null result.
            int idx = s.indexOf('#');
            String infoSaveLoadSerialized = s.substring(0, idx);
            String dataSerialized = s.substring(idx + 1);

            PeigSaveLoadInfo infoSaveLoad = Serializer.deserialize(infoSaveLoadSerialized, PeigSaveLoadInfo.class);
            PeigSaveLoad peigSaveLoad = Serializer.deserialize(dataSerialized, PeigSaveLoad.class);
            // The hash method used for the check comes from the loaded data itself.
            byte[] newHash = createHash(dataSerialized, peigSaveLoad.hashMethod);
            peigSaveLoad.hashOK = PeigCoreMath.isHashEqual(newHash, infoSaveLoad.getHash());
            return peigSaveLoad;
        } catch (Exception e) {
            ExceptionListener.catchGeneralException(e);
            return null;
        }
    }

    /**
     * Hashes the UTF-8 bytes of the text, with an empty attachment array, through
     * PeigCryptoServices.newFileDigest.
     */
    protected byte[] createHash(String dataSerialized, String method) throws Exception
    {
        byte[] main = dataSerialized.getBytes("UTF-8");
        byte[] attach = new byte[0];
        return PeigCryptoServices.newFileDigest(method, main, attach);
    }

    /**
     * Returns the hash unchanged.
     */
    protected byte[] createSignature(byte[] hash)
    {
        return hash;
    }

    public abstract boolean deleteFile(String filename);

    public abstract boolean ExistsFile(String filename);

    public synchronized boolean ExistsAnyFile(String filename1, String filename2)
    {
        return (ExistsFile(filename1) || ExistsFile(filename2));
    }

    public synchronized boolean ExistsBothFiles(String filename1, String filename2)
    {
        return (ExistsFile(filename1) && ExistsFile(filename2));
    }

    /**
     * Returns null here; PeigStoreDiscPC overrides it.
     */
    public byte[] getTokenIdentification() {
        return null;
    }
}
