/*
 * Implements the store on the local filesystem with java.io. Reads take the size from available()
 * and issue one read into a buffer of that size. Writes first ensure the data directory exists.
 * They then go through writeSync, which writes to a temporary file, syncs it, reads it back and
 * renames it into place. Both constructors try to load GlobalUpdateSeedNotifyImpl by reflection to
 * serve as ref.
 */
package com.dralenia.env;

import com.dralenia.common.log.ExceptionListener;
import com.dralenia.peig.tools.DiskUtils;
import com.dralenia.security.provider.crypto.EntropySeed;
import com.dralenia.tools.Arrays;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

public class PeigStoreDiscPC extends PeigStoreDisc
{

    public PeigStoreDiscPC()
    {
        try {
            // If that class cannot be found, instantiated or accessed, the exception is swallowed
            // and ref stays null. getTokenIdentification needs peigParams, which only the other
            // constructor provides.
            Class clazz = Class.forName("com.dralenia.env.GlobalUpdateSeedNotifyImpl");
            ref = (EntropySeed.OnGlobalUpdateSeedNotifyListener) clazz.newInstance();
        } catch (ClassNotFoundException e)
        {} catch (InstantiationException e)
        {} catch (IllegalAccessException e)
        {}
    }

    public PeigStoreDiscPC(PEIG_buildParams peigParams)
    {
        super(peigParams);
        try {
            Class clazz = Class.forName("com.dralenia.env.GlobalUpdateSeedNotifyImpl");
            ref = (EntropySeed.OnGlobalUpdateSeedNotifyListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public byte[] readFile(String fname)
    {
        FileInputStream input = null;
        try {
            input = new FileInputStream(fname);
            byte[] buffer;
            int size;

            // Any exception closes the stream if it was opened and returns null.
            size = input.available();

            buffer = new byte[size];

            input.read(buffer);
            input.close();
            return buffer;
        } catch (Exception e) {
            try { if (input != null) input.close(); } catch (Exception ex) { }
            return null;
        }
    }

    @Override
    public String readTxtFile(String fname)
    {
        FileInputStream input = null;
        try {
            input = new FileInputStream(fname);
            byte[] buffer;
            int size;

            size = input.available();

            buffer = new byte[size];

            input.read(buffer);
            input.close();
            try {
                // Decodes the bytes as UTF-8, falling back to the platform charset.
                return new String(buffer, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                return new String(buffer);
            }
        } catch (Exception e) {
            try { if (input != null) input.close(); } catch (Exception ex) { }
            return null;
        }
    }

    /**
     * Return codes: 1 on success; -1 for a null name or when writeSync returns false; -9 when
     * writeSync throws IOException or NullPointerException. A failure while creating the data
     * directory is ignored.
     */
    @Override
    public synchronized int writeFile(String fname, byte[] buff)
    {
        try {
            File d = new File(getPeigParams().getDataPath());
            if (!d.exists()) {
                d.mkdirs();
            }
        } catch (Exception e) {
        }
        boolean b = false;
        if (fname == null) {
            return -1;
        }
        try {
            b = writeSync(fname, buff);
        } catch (java.io.IOException ex) {
            ExceptionListener.catchGeneralException(ex);
            ExceptionListener.catchGeneralException(new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature "));
            return -9;
        } catch (java.lang.NullPointerException ex) {
            ExceptionListener.catchGeneralException(new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature "));
            return -9;
        }
        if (!b) {
            return -1;
        }
        return 1;
    }

    /**
     * For a file named "data", stale "data.tmpn" and "data.tmpo" files are removed first. The new
     * bytes then go to "data.tmpn", are flushed and synced to disk, and are read back and
     * compared. On a mismatch the temporary file is deleted and false is returned.
     */
    @Override
    public synchronized boolean writeSync(String filename, byte[] buff) throws java.io.IOException
    {
        final String ftmpn = filename + ".tmpn";
        final String ftmpo = filename + ".tmpo";
        File nf = new File(ftmpn);
        if (nf.exists()) {
            nf.delete();
        }
        File of = new File(ftmpo);
        if (of.exists()) {
            of.delete();
        }
        nf = new File(ftmpn);
        nf.createNewFile();
        FileOutputStream fos = new FileOutputStream(ftmpn);
        try {
        FileDescriptor fd = null;
        fd = fos.getFD();
        fos.getChannel();
        fos.write(buff);
        fos.flush();
        fd.sync();
        } finally {
            fos.close();
        }
        FileInputStream fis = new FileInputStream(ftmpn);
        final byte[] nbuff = new byte[buff.length];
        fis.read(nbuff);
        fis.close();
        if (!Arrays.areEqual(buff, nbuff)) {
            nf.delete();
            return false;
        }
        // The existing file is moved to .tmpo before the new one takes its name. If that final
        // rename fails, false is returned and the previous content stays in .tmpo.
        File f = new File(filename);
        if (f.exists()) {
            f.renameTo(new File(ftmpo));
        }
        if (!nf.renameTo(new File(filename))) {
            return false;
        }
        // of still names the .tmpo path, so this removes the old content only after the new file
        // is in place.
        if (of.exists()) {
            of.delete();
        }
        return true;
    }

    /**
     * Both overrides check the two paths with File.exists directly rather than through ExistsFile.
     */
    @Override
    public synchronized boolean ExistsAnyFile(String filename1, String filename2)
    {
        final File f1 = new File(filename1);
        final File f2 = new File(filename2);
        return (f1.exists() || f2.exists());
    }

    @Override
    public synchronized boolean ExistsBothFiles(String filename1, String filename2)
    {
        final File f1 = new File(filename1);
        final File f2 = new File(filename2);
        return (f1.exists() && f2.exists());
    }

    /**
     * Any exception gives false.
     */
    @Override
    public boolean deleteFile(String filename)
    {
        try
        {
            File f = new File(filename);
            return f.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Any exception gives false.
     */
    @Override
    public boolean ExistsFile(String filename)
    {
        try
        {
            File f = new File(filename);
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public byte[] getTokenIdentification()
    {
        // Derives the token from the data path through DiskUtils.
        return DiskUtils.getTokenIdentification(getPeigParams().getDataPath());
    }

}
