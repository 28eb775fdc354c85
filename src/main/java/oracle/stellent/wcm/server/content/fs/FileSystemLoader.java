/*
 * Caches content files under a switchable staging directory and coordinates concurrent readers,
 * downloaders and deleters through per-key read/write locks. Callers pass a relative path and one
 * or more lock keys. readAndStoreStream either serves a file already on disk or has a
 * ContentLoader fetch it, writes it into place under an exclusive lock and returns a ContentStream
 * that still holds a shared lock. Locks are leased by key from a reference-counted LockManager, so
 * strategies built from equal keys share one ReentrantReadWriteLock, and each strategy must end
 * with releaseAll to return its leases. Paths containing "~conversions" resolve through a token
 * map to numbered directories; each is unzipped in a "working" directory, renamed into place, and
 * older siblings are deleted.
 */
package oracle.stellent.wcm.server.content.fs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipInputStream;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.wcm.common.io.FileUtils;
import oracle.stellent.wcm.common.io.StreamUtil;
import oracle.stellent.wcm.common.io.ZipStreamInflator;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.config.StagingConfiguration;
import oracle.stellent.wcm.server.content.CacheDeleteQueue;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.ContentStream;
import oracle.stellent.wcm.server.content.ContentURI;

public class FileSystemLoader {

    ILog m_log = LogFactory.getLog(this.getClass());

    /**
     * Owns the staging directory; clearCache synchronizes on this object while switching it.
     */
    private FSStagingRoot m_stagingRoot;

    /**
     * Volatile so that a root switched by clearCache is seen by every thread's next getRealFile
     * call.
     */
    private volatile File rootDir;

    /**
     * Supplies remote content for the online paths; getDataObject is only inspected by isPreview
     * to decide whether the result may be cached.
     */
    public interface ContentLoader<T> {
        ContentStream loadContent () throws IOException, IdcClientException;

        T getDataObject ();
    }


    /**
     * The only lock operation visible outside this class; it drops every hold and returns every
     * lease taken by a strategy.
     */
    public interface LockReleaser {
        void releaseAll () ;
    }


    /**
     * Each method is guarded by a holding flag, so repeating a lock or unlock call on the same
     * strategy is a no-op.
     */
    private interface LockStrategy extends LockReleaser {
        void lockShared () ;

        void unlockShared () ;

        boolean tryLockExclusive () ;

        void lockExclusive () ;

        void unlockExclusive () ;
    }

    private class LockManager {

        /**
         * Maps a lower-cased key to the one lock shared by all strategies currently using that
         * key; it is only touched inside this manager's synchronized methods.
         */
        private HashMap<String, CountableReadWriteLock> lockMap =
                new HashMap<String, CountableReadWriteLock>();


        /**
         * count is the number of outstanding leases for key and is changed only under the
         * LockManager monitor.
         */
        private class CountableReadWriteLock extends ReentrantReadWriteLock {
            String key;
            int count;

            public String toString() {
                return String.format("(%x)[count %s, rlocks %s, rholds %s, wholds %s, '%s']",
                        hashCode(), count, getReadLockCount(), getReadHoldCount(), getWriteHoldCount(), key);
            }
        }

        /**
         * Hands out the existing lock for key and increments its count, or creates one with count
         * 1. Leasing "site" twice and releasing once leaves the entry with count 1.
         */
        synchronized ReentrantReadWriteLock leaseLock(String key) {
            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                m_log.log(String.format("\n\n***>>> %s(%x) leaseLock(%s)%s\n***",
                        this.getClass().getSimpleName(), hashCode(), key, this.toString()), ILog.Level.DEBUG);
            }

            CountableReadWriteLock implLock = lockMap.get(key);
            if (implLock == null) {
                implLock = new CountableReadWriteLock();
                implLock.key = key;
                implLock.count = 1;
                lockMap.put(key, implLock);
            }
            else {
                implLock.count++;
            }

            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                m_log.log(String.format("\n\n***<<< %s(%x) leaseLock(%s)%s\n***",
                        this.getClass().getSimpleName(), hashCode(), key, this.toString()), ILog.Level.DEBUG);
            }

            return implLock;
        }

        /**
         * The cast requires that the lock came from leaseLock. When the count reaches zero the
         * entry is removed, so the next lease of that key creates a fresh lock; a release at count
         * 0 is ignored.
         */
        synchronized void releaseLock(ReentrantReadWriteLock lock) {

            CountableReadWriteLock implLock = (CountableReadWriteLock) lock;

            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                m_log.log(String.format("\n\n***>>> %s(%x) releaseLock(%s)%s\n***",
                        this.getClass().getSimpleName(), hashCode(), implLock.key, this.toString()), ILog.Level.DEBUG);
            }

            if (implLock.count < 1) {
                return;
            }

            implLock.count--;
            if (implLock.count == 0) {
                lockMap.remove(implLock.key);
            }

            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                m_log.log(String.format("\n\n***<<< %s(%x) releaseLock(%s)%s\n***",
                        this.getClass().getSimpleName(), hashCode(), implLock.key, this.toString()), ILog.Level.DEBUG);
            }

        }

        public synchronized String toString() {

            String msg = String.format("\n*  %s(%x) [", this.getClass().getSimpleName(), hashCode());
            if (lockMap.isEmpty()) {
                msg += "empty]";
            }
            else {
                int ctr = 0;
                msg += "\n*";
                for (Map.Entry<String, CountableReadWriteLock> entry : lockMap.entrySet()) {
                    msg += String.format("%3d) '%s', %s\n", ctr, entry.getKey(), entry.getValue().toString());
                    ctr++;
                }
                msg += "*  ]";
            }

            return msg;
        }
    } // end-of-class LockManager


    /* Instance Class SingleLockStrategy */
    private class SingleLockStrategy implements LockStrategy {

        /**
         * Leased in the constructor and set to null by releaseAll, so every strategy built must be
         * released or its map entry stays.
         */
        private ReentrantReadWriteLock rwlock;
        private boolean holdingShared;
        private boolean holdingExclusive;


        private SingleLockStrategy (String key) {
            this.rwlock = lockManager.leaseLock(key);
        }

        /**
         * ReentrantReadWriteLock ties read and write holds to the thread that took them, so a
         * strategy must be unlocked on the thread that locked it.
         */
        public void lockShared () {
            if (holdingShared == false) {
                rwlock.readLock().lock();
                holdingShared = true;
            }
        }

        public void unlockShared () {
            if (holdingShared == true) {
                rwlock.readLock().unlock();
                holdingShared = false;
            }
        }

        /**
         * A thread holding only this key's read lock cannot take the write lock, so the attempt
         * fails while isWriteLocked is false and the method returns false. An interrupt also ends
         * the attempt with false after the interrupt flag is restored.
         */
        public boolean tryLockExclusive () {
            if (holdingExclusive == false) {
                try {
                    do {
                        // keep retrying while another writer holds the lock; give up if only readers hold it
                        holdingExclusive = rwlock.writeLock().tryLock(200L, TimeUnit.MILLISECONDS);
                    } while (holdingExclusive == false && rwlock.isWriteLocked());
                }
                catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
            }
            return holdingExclusive;
        }

        /**
         * Blocks without a timeout until no other thread holds this key shared or exclusive.
         */
        public void lockExclusive () {
            if (holdingExclusive == false) {
                rwlock.writeLock().lock();
                holdingExclusive = true;
            }
        }

        public void unlockExclusive () {
            if (holdingExclusive == true) {
                rwlock.writeLock().unlock();
                holdingExclusive = false;
            }
        }

        /**
         * unlockShared and unlockExclusive are called virtually, so in a MultiLockStrategy they
         * also drop the shared holds on the earlier keys. Setting rwlock to null makes a second
         * call do nothing.
         */
        public synchronized void releaseAll () {
            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                m_log.log(String.format("\n\n***>>> %s(%x) releaseAll()\n*  %s\n***",
                        this.getClass().getSimpleName(), hashCode(), this.toString()), ILog.Level.DEBUG);
            }

            if (rwlock != null) {
                unlockShared();
                unlockExclusive();
                lockManager.releaseLock(rwlock);
                rwlock = null;
            }

            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                m_log.log(String.format("\n\n***<<< %s(%x) releaseAll()\n*  %s\n***",
                        this.getClass().getSimpleName(), hashCode(), this.toString()), ILog.Level.DEBUG);
            }

        }

        public String toString () {
            return String.format("%s(%x)[shared %s, exclusive %s, %s]",
                    this.getClass().getSimpleName(), hashCode(), holdingShared, holdingExclusive,
                    rwlock == null ? "null" : rwlock.toString());
        }
    }  // end-of-class SingleLockStrategy


    /* Instance Class MultiLockStrategy */
    private class MultiLockStrategy extends SingleLockStrategy {
        /**
         * The last key becomes the target lock in the superclass; every earlier key gets its own
         * strategy here and is only ever locked shared.
         */
        private SingleLockStrategy[] readLockList;

        /**
         * For keys ["site", "site/dc/7"], "site" is held shared and only "site/dc/7" can be held
         * exclusively. Because equal keys share one lock, an exclusive hold on "site" waits for
         * and then blocks every strategy that lists "site" before its target.
         */
        private MultiLockStrategy (List<String> keyList) {
            super(keyList.get(keyList.size() - 1));
            this.readLockList = new SingleLockStrategy[keyList.size() - 1];
            for (int i = 0; i < readLockList.length; i++) {
                readLockList[i] = new SingleLockStrategy(keyList.get(i));
            }
        }

        /**
         * Earlier keys are locked front to back before the target, and unlockShared releases them
         * back to front.
         */
        public void lockShared () {
            for (int i = 0; i < readLockList.length; i++) {
                readLockList[i].lockShared();
            }
            super.lockShared();
        }

        public void unlockShared () {
            super.unlockShared();
            for (int i = readLockList.length -1; i >= 0; i--) {
                readLockList[i].unlockShared();
            }
        }

        /**
         * Only the target lock is tried; the shared locks on the earlier keys are taken blocking.
         * On failure, unlockExclusive drops those shared holds again because the target is not
         * held shared.
         */
        public boolean tryLockExclusive () {

            for (int i = 0; i < readLockList.length; i++) {
                readLockList[i].lockShared();
            }

            if (super.tryLockExclusive()) {
                return true;
            }

            unlockExclusive();
            return false;
        }

        public void lockExclusive () {
            for (int i = 0; i < readLockList.length; i++) {
                readLockList[i].lockShared();
            }

            super.lockExclusive();
        }

        public void unlockExclusive () {
            super.unlockExclusive();
            // Downgraded to shared on the target: the earlier keys stay shared with it.
            if (super.holdingShared == true) {
                return;
            }
            for (int i = readLockList.length -1; i >= 0; i--) {
                readLockList[i].unlockShared();
            }
        }

        /**
         * super.releaseAll drops the target and, through the overridden unlock methods, the shared
         * holds on earlier keys; each child's releaseAll then returns its own lease.
         */
        public void releaseAll () {
            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                m_log.log(String.format("\n\n***>>> %s(%x) releaseAll()\n*  %s\n***",
                        this.getClass().getSimpleName(), hashCode(), this.toString()), ILog.Level.DEBUG);
            }

            super.releaseAll();
            for (int i = readLockList.length -1; i >= 0; i--) {
                readLockList[i].releaseAll();
            }

            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                m_log.log(String.format("\n\n***<<< %s(%x) releaseAll()\n*  %s\n***",
                        this.getClass().getSimpleName(), hashCode(), this.toString()), ILog.Level.DEBUG);
            }

        }


        public String toString () {
            String msg = String.format("%s(%x)[", this.getClass().getSimpleName(), hashCode());
            if (readLockList == null || readLockList.length == 0) {
                msg += "empty]";
            }
            else {
                msg += String.format("\n* supr) %s\n*", super.toString());
                int ctr = 0;

                for (int i = 0; i < readLockList.length; i++) {
                    msg += String.format("%5d) %s\n", ctr, readLockList[i].toString());
                    ctr++;
                }
                msg += "*     ]";
            }

            return msg;
        }
    } // end-of-class MultiLockStrategy

    /**
     * One manager per loader, so keys only coordinate callers of the same FileSystemLoader.
     */
    private LockManager lockManager = new LockManager();

    /**
     * Maps the directory name taken by getDCKeyFromPath to the token directory currently serving
     * that conversion.
     */
    private Map<String, String> m_dcTokenMap =
            Collections.synchronizedMap(new HashMap<String, String>());

    private volatile CacheDeleteQueue m_cacheDeleteQueue = null;


    /**
     * The loader hands itself to the optional delete queue; without one, scanExpiredTokens deletes
     * old tokens at once.
     */
    public FileSystemLoader(StagingConfiguration stagingConfig,
                            CacheDeleteQueue cacheDeleteQueue, String ... specialFiles) throws IOException {
        this.m_stagingRoot = new FSStagingRoot (new File(stagingConfig.getStagingDirectory()), specialFiles);
        this.rootDir = m_stagingRoot.getStagingDirectory();

        // the cache delete queue is optional
        this.m_cacheDeleteQueue = cacheDeleteQueue;
        if (m_cacheDeleteQueue != null) {
            m_cacheDeleteQueue.setFileSystemLoader(this);
        }
    }

    /**
     * Holding the synchronized map's own monitor makes clear and putAll one step, so no other map
     * call sees it half filled.
     */
    public void setConversionCacheMap(Map<String, String> map) {
        synchronized (m_dcTokenMap) {
            m_dcTokenMap.clear();
            m_dcTokenMap.putAll(map);
        }
    }

    /**
     * Later paths resolve under the returned directory; streams already opened keep their old
     * files.
     */
    public File clearCache () throws IOException {
        File file;
        synchronized (this.m_stagingRoot) {
            file = rootDir = this.m_stagingRoot.switchStagingDirectory();
        }
        return file;
    }



    /**
     * A null loader means offline: the file is only read, never fetched, and lockKeyList is
     * ignored. Online keys are lower-cased, so lock keys differing only in case share one lock.
     */
    public ContentStream readAndStoreStream(ContentLoader contentLoader, String path, String ... lockKeyList)
            throws IOException, IdcClientException {

        if (contentLoader == null) {
            if (path.contains("~conversions")) {
                return readOfflineConversionContent(path);
            }
            else {
                return readOfflineContent(path);
            }
        }
        else if (path.contains("~conversions")) {
            return readAndStoreOnlineConversion(contentLoader, path, ensureLowerCaseList(lockKeyList));
        }
        else {
            return readAndStoreOnlineContent(contentLoader, path, ensureLowerCaseList(lockKeyList));
        }
    }

    /**
     * No lock is taken; the stream carries no releaser.
     */
    private ContentStream readOfflineContent (String path) throws IOException {

        File file = getRealFile(path);

        if (file.exists() == false) {
            throw new FileNotFoundException(path);
        }

        return new ContentStream(file);
    }


    /**
     * With dcKey "dc" mapped to "7", the path "a/~conversions/dc/p.html" is read as
     * "a/~conversions/dc/7/p.html". An unmapped dcKey throws FileNotFoundException.
     */
    private ContentStream readOfflineConversionContent (String path) throws IOException {

        String dcKey = getDCKeyFromPath(path);
        String token = m_dcTokenMap.get(dcKey);
        if (WCMCommonUtils.isBlankOrNull(token) == true) {
            throw new FileNotFoundException(path);
        }

        String tokenPath = mergeTokenWithPath(path, token);
        return readOfflineContent(tokenPath);
    }




    private ContentStream readAndStoreOnlineContent(
            ContentLoader contentLoader,
            String path, List<String> keyList)
            throws IOException, IdcClientException {


        // The file and lock are fixed once, so a clearCache during the call does not move this
        // request to another root.
        File file = getRealFile(path);
        LockStrategy lock = createLockStrategy(keyList);
        boolean preview = isPreview(contentLoader);

        // fast exit when existing content is available and "fresh" is not wanted
        lock.lockShared();
        // The ContentStream takes the lock with the shared hold still active; the caller releases
        // it through the stream.
        if (file.exists() && preview == false) {
            return new ContentStream(file, lock);
        }

        // The shared hold must be dropped first, since a thread cannot upgrade its own read lock
        // to the write lock.
        lock.unlockShared();
        if (lock.tryLockExclusive()) {
            try {
                // read a new stream from the content loader
                ContentStream remoteStream = contentLoader.loadContent();

                // Preview content is returned straight from the loader and never written to the
                // cache.
                if (preview) {
                    lock.releaseAll();
                    return remoteStream;
                }

                storeContentFile(remoteStream.getInputStream(), file);
            }
            catch (Exception e) {
                // release the locks and re-throw
                lock.releaseAll();
                // IOException and IdcClientException keep their type for the throws clause; any
                // other checked exception is wrapped in a RuntimeException.
                if (e instanceof IOException) {
                    throw (IOException) e;
                }
                if (e instanceof IdcClientException) {
                    throw (IdcClientException) e;
                }
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new RuntimeException(e);
            }
        }

        // Taking the read lock while holding the write lock is a downgrade the library allows, so
        // no writer can slip in before the file is checked. When the exclusive attempt failed,
        // this line just waits for a shared hold.
        lock.lockShared();
        lock.unlockExclusive();

        if (file.exists()) {
            return new ContentStream(file, lock);
        }

        // Reached when the file is still missing, for example when storing failed or another
        // thread removed it; the caller gets null.
        lock.releaseAll();
        return null;
    }


    private ContentStream readAndStoreOnlineConversion(
            ContentLoader contentLoader,
            String path, List<String> keyList)
            throws IOException, IdcClientException {

        // The token file stands in for the plain path; a missing mapping or a mapped token whose
        // file is gone both trigger a new download.
        String dcKey = getDCKeyFromPath(path);
        String token = m_dcTokenMap.get(dcKey);
        String tokenPath = null;
        File tokenFile = null;

        if (WCMCommonUtils.isBlankOrNull(token) == false) {
            tokenPath = mergeTokenWithPath(path, token);
            tokenFile = getRealFile(tokenPath);
        }

        if (tokenFile == null || tokenFile.exists() == false) {
            token = loadNewToken(contentLoader, path, keyList);
            // No token is mapped yet while another thread holds the download: nothing to serve.
            if (WCMCommonUtils.isBlankOrNull(token) == true) {
                throw new FileNotFoundException(path);
            }
            tokenPath = mergeTokenWithPath(path, token);

            // Runs only after a new token was loaded, so cleanup of older tokens happens once per
            // download.
            scanExpiredTokens(path, keyList);
        }

        // The lock keys gain the token too, so a token directory is locked apart from other tokens
        // of the same document.
        List<String> tokenKeyList = mergeTokenWithKeyList(keyList, token);
        return readAndStoreOnlineContent(contentLoader, tokenPath, tokenKeyList);
    }


    /**
     * Locks the key with "/working" appended exclusively to serialize downloads for this document.
     * Returns the new token, or the currently mapped one when the exclusive lock is not obtained.
     */
    private String loadNewToken(ContentLoader contentLoader,
                                String path, List<String> keyList)
            throws IOException, IdcClientException {

        String dcKey = getDCKeyFromPath(path);
        String working = "working";
        List<String> workingKeyList = mergeTokenWithKeyList(keyList, working);
        LockStrategy workingLock = createLockStrategy(workingKeyList);

        if (workingLock.tryLockExclusive() == false) {
            workingLock.releaseAll();
            return m_dcTokenMap.get(dcKey);
        }

        try {
            // "working" sits beside the token directories and is wiped before each download so
            // leftovers of an earlier attempt are not reused.
            File workingDir = new File(getRealFile(path).getParentFile(), working);
            FileUtils.deleteFileOrDirectory(workingDir);

            ContentStream remoteStream = contentLoader.loadContent();
            // The string returned by the inflator becomes the token, and a directory of that name
            // is expected inside workingDir.
            String newToken = storeConversionZipFile(remoteStream.getInputStream(), workingDir);

            List<String> newTokenKeyList = mergeTokenWithKeyList(keyList, newToken);
            LockStrategy newTokenLock = createLockStrategy(newTokenKeyList);

            if (newTokenLock.tryLockExclusive() == false) {
                throw new IllegalStateException();
            }

            try {
                File toDir = new File(workingDir.getParentFile(), newToken);
                File frDir = new File(workingDir, newToken);

                // The map is only updated after the rename succeeds, but the new token is returned
                // either way.
                if (frDir.renameTo(toDir) == true) {
                    m_dcTokenMap.put(dcKey, newToken);
                }
            }
            finally {
                newTokenLock.releaseAll();
            }

            return newToken;
        }
        finally {
            workingLock.releaseAll();
        }
    }


    //
    // non-blocking deletion of a file.
    // Returns false when the file's exclusive lock could not be acquired.
    //
    public boolean tryRemoveFile(String path, String ... lockKeyList) {

        // The first existence check is a fast exit without locking; the file is checked again
        // under the lock because another thread may delete it meanwhile.
        File file = getRealFile(path);

        if (file.exists() == false) {
            return true;
        }

        ArrayList<String> keyList = ensureLowerCaseList(lockKeyList);
        LockStrategy lock = createLockStrategy(keyList);

        // Fails when readers hold the key, such as an open ContentStream, and while another writer
        // holds it past each 200 ms retry. The leases are released in both branches.
        if (lock.tryLockExclusive()) {
            try {
                if (file.exists() == false) {
                    return true;
                }

                // The result is whatever FileUtils reports for the deletion.
                return FileUtils.deleteFileOrDirectory(file);
            }
            finally {
                lock.releaseAll();
            }
        }

        lock.releaseAll();
        return false;
    }

    //
    // This API blocks the caller until file's ownership is acquired.
    //
    public boolean removeFile(String path, String ... lockKeyList) {

        File file = getRealFile(path);
        if (file.exists() == false) {
            return true;
        }

        ArrayList<String> keyList = ensureLowerCaseList(lockKeyList);
        LockStrategy lock = createLockStrategy(keyList);

        // block until exclusive lock is acquired
        lock.lockExclusive();

        try {
            if (file.exists() == false) {
                // evidently someone else succeeded in deleting our file...
                return true;
            }

            return FileUtils.deleteFileOrDirectory(file);
        }
        finally {
            lock.releaseAll();
        }
    }


    public File getStagingDir() {
        return rootDir;
    }


    /**
     * Reads rootDir once per call, so the resolved file follows the most recent clearCache.
     */
    private File getRealFile(String path) {
        return new File(rootDir, path);
    }

    /**
     * Blank items are dropped and the rest lower-cased, so {"Site", "", "Site/DC"} becomes
     * ["site", "site/dc"]. A blank array or an all-blank one throws NullPointerException, so every
     * later key list has at least one entry.
     */
    private ArrayList<String> ensureLowerCaseList(String[] inputList) {
        if (WCMCommonUtils.isBlankOrNull(inputList)) {
            throw new NullPointerException();
        }

        ArrayList<String> goodList = new ArrayList<String> ();
        for (String item : inputList) {
            if (WCMCommonUtils.isBlankOrNull(item) == false) {
                goodList.add(item.toLowerCase());
            }
        }

        if (goodList.isEmpty()) {
            throw new NullPointerException();
        }

        return goodList;
    }

    /**
     * One key builds a SingleLockStrategy; more build a MultiLockStrategy whose last key is the
     * exclusive target. Each call leases new references from lockManager.
     */
    private LockStrategy createLockStrategy (List<String> keyList) {
        if (m_log.isLogEnabled(ILog.Level.INFO)) {
            String keys = "";
            for (String item : keyList) {
                keys += String.format("'%s' ", item);
            }
            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                m_log.log(String.format("\n\n***>>> %s(%x) createLockStrategy ( %s)\n***",
                        this.getClass().getSimpleName(), hashCode(), keys), ILog.Level.DEBUG);
            }
        }

        LockStrategy strategy;
        if (keyList.size() == 1) {
            strategy = new SingleLockStrategy(keyList.get(0));
        }
        else {
            strategy = new MultiLockStrategy(keyList);
        }

        if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
            m_log.log(String.format("\n\n***<<< %s(%x) createLockStrategy returns %s\n***",
                    this.getClass().getSimpleName(), hashCode(), strategy.toString()), ILog.Level.DEBUG);
        }

        return strategy;
    }

    /**
     * The content is written under a temporary "~idc~" name in the target's directory and only
     * then moved to the target name, which readers test with exists(). A parent directory that
     * cannot be created returns false with nothing written.
     */
    private boolean storeContentFile (InputStream stream, File file) throws IOException {

        File parentDir = file.getParentFile();

        if (parentDir.exists() == false && parentDir.mkdirs() == false) {
            return false;
        }

        File tempFile = File.createTempFile("~idc~", null, parentDir);
        FileOutputStream fout = new FileOutputStream(tempFile);

        StreamUtil.copyStream(stream, fout, true, true);
        FileUtils.moveFile(tempFile, file);

        return true;
    }

    /**
     * A directory that cannot be created is reported as FileNotFoundException with its absolute
     * path.
     */
    private String storeConversionZipFile (InputStream stream, File unzipDir) throws IOException {

        if (unzipDir.exists() == false  &&  unzipDir.mkdirs() == false) {
            throw new FileNotFoundException(unzipDir.getAbsolutePath());
        }

        ZipInputStream zipStream = new ZipInputStream(stream);
        ZipStreamInflator zipInflator = new ZipStreamInflator (zipStream, unzipDir);
        return zipInflator.inflate();
    }

    /**
     * Returns the name of the file's parent directory: "a/~conversions/dc/p.html" gives "dc", and
     * "dc/p.html" gives "dc" since the second search finds no "/". A path without "/" throws
     * StringIndexOutOfBoundsException.
     */
    private String getDCKeyFromPath(String path) {
        int p1 = path.lastIndexOf("/");
        int p2 = path.lastIndexOf("/", p1-1);
        return path.substring(p2 + 1, p1);
    }

    /**
     * Inserts the token as a directory before the file name: "a/dc/p.html" with "7" gives
     * "a/dc/7/p.html".
     */
    private String mergeTokenWithPath (String path, String token) {
        int p = path.lastIndexOf("/");
        return path.substring(0, p) + "/" + token + path.substring(p);
    }

    /**
     * Works on a copy; ["site", "site/dc"] with "7" gives ["site", "site/dc/7"], so the token only
     * narrows the target key.
     */
    private List<String> mergeTokenWithKeyList (List<String> keyList, String token) {
        ArrayList<String> tokenKeyList = new ArrayList<String>(keyList);
        String lastKey = tokenKeyList.remove(tokenKeyList.size() - 1);
        tokenKeyList.add(lastKey + "/" + token);

        return tokenKeyList;
    }


    /**
     * Numeric entries are tokens; non-numeric names such as "working" are skipped. The largest
     * token is kept and the rest are scheduled for deletion, or removed at once when the loader
     * has no delete queue. For example, "3", "7", "12", "working" keeps 12 and deletes 3 and 7.
     */
    private void scanExpiredTokens(String path, List<String> keyList) {
        // path is the token-free conversion path, so its parent holds the token directories and
        // "working".
        File dcKeyDir = getRealFile(path).getParentFile();
        String[] tokenList = dcKeyDir.list();

        if (WCMCommonUtils.isBlankOrNull(tokenList) == true) {
            return;
        }


        ArrayList<String> expiredTokenList = new ArrayList<String>();
        int biggest = -1;
        int indexOfBiggest = -1;

        for (String token : tokenList) {
            try {
                // Names beyond int range also fail to parse and are left alone as non-tokens.
                int tokenValue = Integer.parseInt(token);
                expiredTokenList.add (token);
                if (tokenValue > biggest) {
                    biggest = tokenValue;
                    indexOfBiggest = expiredTokenList.size() - 1;
                }
            }
            catch (NumberFormatException e) {
                // ignore this non-token
            }
        }

        // preserve the biggest token
        if (indexOfBiggest > -1) {
            expiredTokenList.remove(indexOfBiggest);
        }

        if (expiredTokenList.isEmpty()) {
            return;
        }


        // schedule deletion of the older tokens
        for (String token : expiredTokenList)
        {
            List<String> newKeyList = mergeTokenWithKeyList(keyList, token);
            String lastKey = newKeyList.get(newKeyList.size() - 1);
            if (m_cacheDeleteQueue == null) {
                // Without a queue the old token is removed now, but only if its lock can be had at
                // once; on failure it stays until a later scan.
                tryRemoveFile(path.substring(0, path.lastIndexOf("/") + 1) + token, lastKey);
                continue;
            }
            // The token directory beside the file, such as "/idc/site/dc/3", is deleted under the
            // token-qualified lock key, such as "site/dc/3".
            m_cacheDeleteQueue.scheduleDeleteContent(path.substring(0, path.lastIndexOf("/") + 1) + token, lastKey);
        }
    }


    /**
     * A ContentID naming a revision number counts as preview, so that revision is fetched fresh
     * and not cached; any other data object is not preview.
     */
    private boolean isPreview (ContentLoader contentLoader) {

        Object obj = contentLoader.getDataObject();
        if (obj instanceof  ContentURI) {
            return ((ContentURI)obj).isPreview();
        }

        if (obj instanceof  ContentID) {
            return ((ContentID)obj).getRevisionNumber() != null;
        }

        return false;
    }
}
