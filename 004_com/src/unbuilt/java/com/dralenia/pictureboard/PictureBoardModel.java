/*
 * Keeps a board of image slots and moves it between several storage forms. These are pin_ or pwd_
 * source files, board-specific PBM_IC-<id>-NN.png files with .sec copies, and a serialized model
 * that holds only slot paths and hashes. Callers address images by linear position, which indexMap
 * translates to a slot, so setImage and getImageData agree only while indexMap is unchanged. Image
 * bytes are read lazily from a slot's path, and hashes are computed lazily and cached. Saving
 * writes missing board files, stores the model under a primary key and a .sec key, and records the
 * board id in a list that is cached statically and shared by all instances.
 */
package com.dralenia.pictureboard;

import com.dralenia.convert.AbstractStorage;
import com.dralenia.convert.CoreGateway;
import com.dralenia.convert.CryptoHelper;
import com.dralenia.convert.StoragePaths;
import com.dralenia.convert.StoreSession;
import com.dralenia.peig.core.CryptoConfig;
import com.dralenia.peig.core.LocalFactor;
import com.dralenia.peig.core.UserRecord;
import com.dralenia.operation.LocalFactorTechnology;
import com.dralenia.serial.MapValue;
import com.dralenia.serial.Marshallable;
import com.dralenia.client.ConnectionHandler;
import com.dralenia.util3.UrlQuery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class PictureBoardModel implements Marshallable, Cloneable {
	/**
	 * Indexed by mode: 0 gives pin_ and 1 gives pwd_. Entry 2 equals PIC_PRE, but makePath never
	 * indexes it, because mode 2 builds board-specific names.
	 */
	private static final String[] keyPrefixes = new String[]{"pin_", "pwd_", "PBM_IC-"};
	// Path modes; the first two index keyPrefixes, the last uses board specific picture paths
	private static final int MODE_UNSHUFFLED = 0;
	private static final int MODE_ORDERED = 1;
	private static final int MODE_SHUFFLED = 2;
	private static final String PIC_PRE = "PBM_IC-";
	/**
	 * Static, so every instance shares one id list; once loaded, loadIdList does not read it from
	 * storage again.
	 */
	public static List<String> cachedIds;
	/**
	 * Maps a linear position to a slot of paths, encryptedImages and hashes. rebuildIndex replaces
	 * it, which changes the slot each position resolves to.
	 */
	private int[] indexMap;
	private String[] paths;
	private String boardId;
    private String keyPrefix = null;
    /**
     * Suffix of the backup copy written beside each board file, each model key and the id list.
     */
    private String secSuffix = ".sec";
	private ImageStore store;
	private byte[][] encryptedImages, hashes;
	/**
	 * Slot indices whose hashes flushPending computes; each flush clears them.
	 */
	private ArrayList<Integer> pendingIndices;
	private String listKey;
	private CryptoConfig cipherKeys;
    private String rootPath;
    private StoragePaths storage;
    private AbstractStorage context;
	private int imageCount;

	/**
	 * Leaves every field at its default, arrays included. read calls init, so deserialization can
	 * fill such an instance, but loading and saving use the storage context, which stays null
	 * here.
	 */
	@Deprecated
	public PictureBoardModel() {

	}

	/**
	 * init runs before the store is assigned; this works because init does not use the store.
	 * Default CryptoConfig keys apply until setKeys replaces them.
	 */
	public PictureBoardModel(ImageStore provider, int imageCount, AbstractStorage context) {
	    this.context = context;
	    this.storage = context.getStore();
		listKey = storage.getDirectory() + "PBM-LIST";
		rootPath = storage.getDirectory();
		init(imageCount);
        this.store = provider;
        this.cipherKeys = new CryptoConfig();
    }

	/**
	 * Persists paths and hashes in slot order, plus the id. Image bytes are not written, so a
	 * loaded model reads them back through its paths.
	 */
	@Override
    public final void write(MapValue root) {
		List<ImageRecord> records = new ArrayList<>();
		for (int p = 0; p < paths.length; p++) {
			records.add(new ImageRecord(paths[p], hashes[p]));
		}
		root.put("store", records);
		root.put("id", boardId);
	}

	/**
	 * init resizes every array to the record count, builds a freshly shuffled indexMap and clears
	 * pending slots. Records then go straight into slots, not through indexMap. A missing id falls
	 * back to the current id, which is generated if none is set.
	 */
	@Override
    public final void read(MapValue data) {
		List<ImageRecord> records = data.getList("store", ImageRecord.class);
		init(records.size());
		for (int p = 0; p < paths.length; p++) {
			ImageRecord r = records.get(p);
			paths[p] = r.path;
			hashes[p] = r.hash;
		}
		this.boardId = data.getStringOrDefault("id", getBoardId());
	}

	/**
	 * Caches the prefix from the first storage passed in; later calls return that prefix even when
	 * given another storage.
	 */
	private String buildKeyPrefix(StoragePaths s) {
        if (keyPrefix == null) {
            keyPrefix = s.getDirectory() + "PBM-";
        }
	    return keyPrefix;
    }

	/**
	 * Tries the primary key, then the .sec key. A model found only under .sec is stored again
	 * under the primary key through isEnabled, the same call save uses to store a model. Paths and
	 * hashes are copied using this model's slot count as the length, then indexMap is reshuffled.
	 * Returns false when neither copy loads.
	 */
	public final boolean loadBoard(String boardId) {
		PictureBoardModel model = ConnectionHandler.loadObject(buildKeyPrefix(context.getStore()) + boardId, PictureBoardModel.class, context);
		if (model == null) {
            model = ConnectionHandler.loadObject(buildKeyPrefix(context.getStore()) + boardId + secSuffix, PictureBoardModel.class, context);
		    if (model != null) {
                ConnectionHandler.isEnabled(buildKeyPrefix(context.getStore()) + boardId, model, context);
            }
        }
		if (model != null) {
            ConnectionHandler.copyObjects(model.paths, paths, paths.length);
            ConnectionHandler.copyObjects(model.hashes, hashes, hashes.length);
			rebuildIndex();
			return true;
		}
		return false;
	}

	/**
	 * pwd_ paths do not include the id, so the id matters here only for later saves and id-list
	 * updates.
	 */
	public final void setIdAndLoad(String boardId) {
		this.boardId = boardId;
		loadWithMode(MODE_ORDERED);
	}

	/**
	 * Each slot whose path is not a board path (null after putImage, or pin_/pwd_ after loading)
	 * has its bytes written to PBM_IC-<id>-NN.png, named from the slot index, plus a .sec copy.
	 * The slot's path changes only if either write succeeds. The method returns false at the first
	 * slot that still lacks a board path or a non-empty hash, after earlier slots were already
	 * written. Otherwise the model is stored under both keys, and success under either key makes
	 * the result true.
	 */
	@SuppressWarnings("unused")
    public final boolean save() throws IOException {
        synchronized (this) {
            for (int i = 0; i < paths.length; i++) {
                int pos = i;
                if (!isPictureBoardPath(paths[pos])) {
                    byte[] imageCrypt = encryptedImages[pos];
                    String path = makePath(MODE_SHUFFLED, pos);
                    boolean success = store.writeFile(path, imageCrypt);
                    success |= store.writeFile(path + secSuffix, imageCrypt);
                    String s = "Checkd path success: " + success;
                    if (success)
                	    paths[pos] = path;
                }
                String path = paths[i];
                byte[] pathBytes = computeHash(i);
                if (!isPictureBoardPath(path) || pathBytes == null || pathBytes.length <= 0)
                    return false;
            }
            // After each successful store the id is added and the list is saved. The second addId
            // finds the id already present and returns false, but the list is still saved again.
            boolean success = ConnectionHandler.isEnabled(buildKeyPrefix(context.getStore()) + getBoardId(), this, context);
            if (success) {
                boolean addedId = addId(getBoardId());
                success &= saveIdList();
            }
            boolean success2 = ConnectionHandler.isEnabled(buildKeyPrefix(context.getStore()) + getBoardId() + secSuffix, this, context);
            if (success2) {
                boolean addedId = addId(getBoardId());
                success2 &= saveIdList();
            }
            return success || success2;
        }
	}

    /**
     * Prefers the primary list. If that yields no ids and the .sec file exists, the .sec list is
     * loaded and written back under the primary key. If there is no .sec file, the cache becomes
     * an empty list.
     */
    public final List<String> loadIdList() {
        if (cachedIds == null) {
            String secKey = listKey + secSuffix;
            if (context.fileExists(listKey)) {
                cachedIds = ConnectionHandler.loadObject(listKey, IdList.class, context).getIds();
            }
            if (cachedIds != null) {
                return cachedIds;
            }
            if (context.fileExists(secKey)) {
                IdList list = ConnectionHandler.loadObject(listKey + secSuffix, IdList.class, context);
                cachedIds = list.getIds();
                if (cachedIds != null) {
                    ConnectionHandler.isEnabled(listKey, new IdList(cachedIds), context);
                }
            } else {
                cachedIds = new ArrayList<>();
            }
        }
        return cachedIds;
    }

    /**
     * Loads the list if needed, then appends newId unless an equal id is already present. The
     * result reports whether the id was added.
     */
    @SuppressWarnings("unused")
	private boolean addId(String newId) {
		loadIdList();
		for (String boardId : cachedIds) {
			if (boardId.equals(newId)) {
				return false;
			}
		}
		cachedIds.add(newId);
		return true;
	}

	/**
	 * Uses | rather than || so both the primary list and the .sec list are written; the result is
	 * true if either write succeeds. IdList wraps cachedIds itself, not a copy.
	 */
	public final boolean saveIdList() {
		IdList container = new IdList(cachedIds);
		return ConnectionHandler.isEnabled(listKey, container, context) | ConnectionHandler.isEnabled(listKey + secSuffix, container, context);
	}

	/**
	 * Only board-specific image files are deleted, so pin_ and pwd_ files stay. If deleting the
	 * images or the primary model fails, deleting the ".sec" model still counts. The id leaves the
	 * list only when a model copy was deleted; the list is loaded first if it is not yet.
	 */
	public static boolean deleteBoard(PictureBoardModel boardModel, AbstractStorage context) throws IOException {
		synchronized (boardModel) {
			boolean success = true;
			for (String path : boardModel.paths) {
				if (isPictureBoardPath(path))
					success &= context.deleteFile(boardModel.rootPath + path);
			}
            // & evaluates both sides, so the primary model is deleted even when an image deletion
            // failed. In that case success2 is false, and the .sec branch decides the result.
            boolean success2 = success & context.deleteFile(boardModel.buildKeyPrefix(context.getStore()) + boardModel.getBoardId());
            if (!success2) {
                if (context.deleteFile(boardModel.buildKeyPrefix(context.getStore()) + boardModel.getBoardId() + boardModel.secSuffix)) {
                    boardModel.loadIdList().remove(boardModel.getBoardId());
                    return boardModel.saveIdList();
                }
                return success2;
            }
            // With the primary model gone, the result of deleting the .sec copy is ignored.
            context.deleteFile(boardModel.buildKeyPrefix(context.getStore()) + boardModel.getBoardId() + boardModel.secSuffix);
            boardModel.loadIdList().remove(boardModel.getBoardId());
            return boardModel.saveIdList();
        }
	}

	/**
	 * Expects imageCrypt in the store's encrypted form, as backupModel produces it. The path is
	 * left null, so save later writes the bytes to a board file.
	 */
	public final void putImage(byte[] imageCrypt, byte[] hash, int linePos) {
		imageCrypt = store.decrypt(imageCrypt);
		setImage(null, imageCrypt, hash, linePos);
	}

	/**
	 * Collects images by linear position, so the list order follows indexMap.
	 */
	public final ArrayList<byte[]> getAllImages() {
		ArrayList<byte[]> tmpList = new ArrayList<>();
		for (int index = 0; index < imageCount; index++) {
			tmpList.add(getImageData(index));
		}
		return tmpList;
	}

	/**
	 * Translates the linear position through indexMap, then reads that slot, loading it from its
	 * path on first use.
	 */
	public final byte[] getImageData(int pos) {
		int nextPos = indexMap[pos];
		return getEncrypted(nextPos);
	}

	public final byte[] getImageHash(int pos) {
		int shuffled = indexMap[pos];
		return computeHash(shuffled);
	}

	public final int getImageCount() {
		return imageCount;
	}

	/**
	 * Replaces indexMap with the result of UrlQuery.shuffle; getImageData and getImageHash use the
	 * new map from then on.
	 */
	public final void rebuildIndex() {
		indexMap = UrlQuery.shuffle(indexMap);
	}

	/**
	 * Generates a UUID on first use. If generation throws, the exception is dropped and null is
	 * returned, and the next call tries again.
	 */
	public final String getBoardId() {
		if (boardId == null) {
			try {
				boardId = CryptoHelper.generateUuid();
			} catch (Exception e) {
				String newError = e.getMessage();
			}
		}
		return boardId;
	}

	final void setBoardIdOnly(String boardId) {
		this.boardId = boardId;
	}

	/**
	 * Flushes pending hashes first and discards the returned bytes. Mode 0 reads pin_ files in
	 * order. Mode 1 reads a random choice of pwd_ files and then reshuffles indexMap. Mode 2 reads
	 * this board's files and falls back to the store's full image set only if none was found.
	 * Other values load nothing.
	 */
	public final void loadWithMode(int status) {
		flushPending();
		switch (status) {
			case MODE_UNSHUFFLED: {
				loadSequential();
			} break;
			case MODE_ORDERED: {
				loadShuffled();
				rebuildIndex();
			}
			break;
			case MODE_SHUFFLED: {
				boolean ok = loadAllPaths();
				if (!ok) {
					loadFromStore();
				}
			}
			break;
		}
	}

	public final void addPendingIndex(int pos) {
		pendingIndices.add(pos);
	}

	public final int getPendingCount() {
		return pendingIndices.size();
	}

	/**
	 * Pending values are slot indices, not linear positions. Their hashes are concatenated in
	 * insertion order, and slots whose hash stays null are skipped; for example, two pending slots
	 * with 32-byte hashes give 64 bytes. Returns null if nothing was written.
	 */
	public final byte[] flushPending() {
		ByteArrayOutputStream writeHashBuffer = new ByteArrayOutputStream();
		for (Integer posRef : pendingIndices) {
			int pos = posRef;
			byte[] pathBytes = computeHash(pos);
			if (pathBytes != null)
				writeHashBuffer.write(pathBytes, 0, pathBytes.length);
		}
		pendingIndices.clear();
		if (writeHashBuffer.size() <= 0)
			return null;
		byte[] hashBytes = writeHashBuffer.toByteArray();
		return hashBytes;
	}

	public final void setKeys(CryptoConfig cipherKeys) {
	    this.cipherKeys = cipherKeys;
	}

	private void loadSequential() {
		String[] paths = pathNames(MODE_UNSHUFFLED, imageCount);
		for (int p = 0; p < paths.length; p++) {
			String s = "Loading image of path: " + paths[p];
			loadImage(paths[p], p);
		}
	}

	/**
	 * Builds all 16 pwd_ names and loads imageCount of them into linear positions 0 to
	 * imageCount-1. With imageCount 16 the names keep their order; otherwise each position gets a
	 * distinct random name, so imageCount 4 might take pwd_07.png, pwd_02.png, pwd_15.png and
	 * pwd_11.png.
	 */
	private void loadShuffled() {
		String[] paths = pathNames(MODE_ORDERED, 16);
		int[] shuffle = shuffledIndices(imageCount, paths.length);
		String[] nextPaths = new String[shuffle.length];
		for (int p = 0; p < nextPaths.length; p++) {
			nextPaths[p] = paths[shuffle[p]];
		}
		for (int p = 0; p < nextPaths.length; p++) {
			String s = "Loading image of path: " + nextPaths[p];
			loadImage(nextPaths[p], p);
		}
	}

	/**
	 * Places each returned image at linear position i, with no path and no hash. readAll must
	 * return at most imageCount images, since each index goes through indexMap. A null result
	 * leaves the slots unchanged.
	 */
	private void loadFromStore() {
		byte[][] images = store.readAll();
		if (images == null)
			return;
		for (int i = 0; i < images.length; i++) {
			byte[] imageData = images[i];
			setImage(null, imageData, null, i);
		}
	}

	private void loadImage(String path, int line) {
		byte[] imageData = readImage(path);
		setImage(path, imageData, null, line);
	}

	/**
	 * Writes path, bytes and hash into the slot that indexMap assigns to linearNum. This replaces
	 * any cached hash, and a null hash clears it.
	 */
	private void setImage(String path, byte[] imageData, byte[] hash, int linearNum) {
		int mappedIndex = indexMap[linearNum];
		paths[mappedIndex] = path;
		encryptedImages[mappedIndex] = imageData;
		hashes[mappedIndex] = hash;
	}

	/**
	 * pin_ and pwd_ paths go through readProtected. If a board path's file is missing, the .sec
	 * copy is read instead and, when present, written back as the primary file. Any other path,
	 * null included, throws.
	 */
	private byte[] readImage(String path) {
		byte[] imageData;
		if (isPinPath(path) || isPwdPath(path)) {
			imageData = store.readProtected(path);
		} else {
			if (isPictureBoardPath(path)) {
                imageData = store.readFile(path);
                if (imageData == null) {
                    imageData = store.readFile(path + secSuffix);
                    if (imageData != null) {
                        store.writeFile(path, imageData);
                    }
                }
			} else {
				throw new RuntimeException("Bad path");
			}
		}
		return imageData;
	}

	/**
	 * Sizes all slot arrays to imageCount, fills indexMap with 0 to imageCount-1 before shuffling
	 * it, and starts an empty pending list. Earlier slot contents are dropped.
	 */
	private void init(int imageCount) {
		this.imageCount = imageCount;
		paths = new String[this.imageCount];
		encryptedImages = new byte[this.imageCount][];
		hashes = new byte[this.imageCount][];
		indexMap = new int[this.imageCount];
		for (int i = 0; i < indexMap.length; i++) {
			indexMap[i] = i;
		}
		rebuildIndex();
		pendingIndices = new ArrayList<>();
	}

	public final int getIndex(int pos) {
		return indexMap[pos];
	}

	/**
	 * With equal counts this returns the identity order 0 to imageCount-1. Otherwise it draws
	 * imageCount distinct values below pathCount, retrying on repeats, so imageCount must not
	 * exceed pathCount.
	 */
	private static int[] shuffledIndices(int imageCount, int pathCount) {
		Random random = new Random();
		int[] indices = new int[imageCount];
		Set<Integer> usedIndices = new HashSet<>();
		boolean endAt = pathCount == imageCount;
		for (int p = 0; p < imageCount; p++) {
			if (endAt) {
				indices[p] = p;
			} else {
				do {
					indices[p] = random.nextInt(pathCount);
				} while (usedIndices.contains(indices[p]));
				usedIndices.add(indices[p]);
			}

		}
		return indices;
	}

	/**
	 * Fills each slot directly by slot index, not through indexMap, and clears slots that have no
	 * file. Returns true if at least one file was found.
	 */
	private boolean loadAllPaths() {
		boolean loaded = false;
		for (int i = 0; i < imageCount; i++) {
			loaded |= loadPathAt(makePath(MODE_SHUFFLED, i), i);
		}
		return loaded;
	}

	private boolean loadPathAt(String path, int pos) {
		byte[] imageCrypt = store.readFile(path);
		if (imageCrypt != null) {
			paths[pos] = path;
			encryptedImages[pos] = imageCrypt;
			return true;
		}
		paths[pos] = null;
		encryptedImages[pos] = null;
		return false;
	}

	private String[] pathNames(int mode, int imageCount) {
		String[] paths = new String[imageCount];
		for (int p = 0; p < paths.length; p++) {
			paths[p] = makePath(mode, p);
		}
		return paths;
	}

	private String makePath(int mode, int line) {
		String prefix = "0";
		if (line >= 9) prefix = "";
		line++;
		String lineSuffix = prefix + line;
		if (mode == MODE_SHUFFLED) {
			return PIC_PRE + getBoardId() + "-" + lineSuffix + ".png";
		} else {
			String prefix2 = keyPrefixes[mode];
			return prefix2 + lineSuffix + ".png";
		}
	}

	/**
	 * Reads the slot's bytes from its path on first access and caches them. A slot with no path
	 * returns null.
	 */
	private byte[] getEncrypted(int pos) {
		if (encryptedImages[pos] == null) {
			if (paths[pos] != null) {
				encryptedImages[pos] = readImage(paths[pos]);
			}
		}
		return encryptedImages[pos];
	}

	/**
	 * On first request, encrypts the slot's bytes with the store, draws a fresh random salt of the
	 * configured length and hashes with the configured digest algorithm; the salt is not kept
	 * here. Any exception leaves the hash null, so save treats it as missing and a later call
	 * tries again.
	 */
	private byte[] computeHash(int pos) {
		if (hashes[pos] == null) {
			byte[] hashable = getEncrypted(pos);
			try {
                hashable = store.encrypt(hashable);
                CryptoConfig keys = cipherKeys;
                byte[] saltBytes = CryptoHelper.randomBytes(keys.getSaltLength());
                hashes[pos] = CryptoHelper.hashWithAlgorithm(keys.getDigestAlgorithm(), hashable, saltBytes);
			} catch (Exception e) {
				// ignore
			}
		}
		return hashes[pos];
	}

	/**
	 * Judged from slot 0 alone: pwd_ gives mode 1, pin_ gives mode 0, and anything else, null
	 * included, gives mode 2.
	 */
	public final int getMode() {
		if (isPwdPath(paths[0])) {
			return MODE_ORDERED;
		} else if (isPinPath(paths[0])) {
			return MODE_UNSHUFFLED;
		}
		return MODE_SHUFFLED;
	}

	private static boolean isPinPath(String path) {
		return path != null && path.startsWith(keyPrefixes[0]);
	}

	private static boolean isPwdPath(String path) {
		return path != null && path.startsWith(keyPrefixes[1]);
	}

	private static boolean isPictureBoardPath(String path) {
		return path != null && path.startsWith(PIC_PRE);
	}

	/**
	 * Starts from the known board ids and removes those still referenced by picture-keyboard local
	 * factors in any config group. verifyPin is then called on each id left, and the id list is
	 * saved when any remained. Any exception ends the method silently.
	 */
	public final void cleanupDeleted(StoreSession context, CoreGateway provider) {
        try {
            HashSet<String> remainingIds = new HashSet<>(loadIdList());
            List<UserRecord> configs = context.getConfigGroups();
            for (UserRecord c : configs) {
                List<LocalFactor> pictureBoardLFs = c.getLfRecords();
                for (LocalFactor lf : pictureBoardLFs) {
                    if (lf.getTechnology() == LocalFactorTechnology.LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD) {
                        String boardId = lf.getInternalId();
                        remainingIds.remove(boardId);
                    }
                }
            }
            for (String boardId : remainingIds) {
                boolean success = provider.verifyPin(boardId);
                String status = "successfully.";
                if (!success)
                    status = "unsuccessfully.";
                String s = "Picture board with id: " + boardId + " deleted " + status;
            }
            if (remainingIds.size() > 0) {
                boolean removedIds = saveIdList();
            }
        } catch (Exception e) {

        }
    }

	/**
	 * Serializable wrapper for the board id list. The list constructor keeps the given list
	 * itself, so changes to cachedIds show in a wrapper built from it. read keeps the current list
	 * when ids is absent.
	 */
	public static final class IdList implements Marshallable {
		private List<String> ids = new ArrayList<>();

		public IdList() {

		}

		public IdList(List<String> ids) {
			this.ids = ids;
		}

		@Override
        public final void write(MapValue root) {
			root.put("ids", ids);
		}

		@Override
        public final void read(MapValue data) {
			ids = data.getListOrDefault("ids", String.class, ids);
		}

		public final List<String> getIds() {
			return ids;
		}
	}

	/**
	 * Holds one slot's path and hash as the model serializes them.
	 */
	public static final class ImageRecord implements Marshallable {
		private byte[] hash;
		private String path;

		public ImageRecord() {

		}

		private ImageRecord(String path, byte[] hash) {
			super();
			this.path = path;
			this.hash = hash;
		}

		@Override
        public final void write(MapValue root) {
			root.put("path", path);
			root.put("hash", hash);
		}

		@Override
        public final void read(MapValue data) {
			path = data.getString("path");
			hash = data.getBytes("hash");
		}
	}

	/**
	 * Lists slot paths in slot order, not linear order, printing null for empty slots.
	 */
	@Override
	public String toString() {
		StringBuilder bld = new StringBuilder();
		bld.append("[");
		for (int i = 0; i < paths.length; i++) {
			if (i != 0) {
				bld.append(", ");
			}
			bld.append(paths[i]);
		}
		bld.append("]");
		return bld.toString();
	}


}
