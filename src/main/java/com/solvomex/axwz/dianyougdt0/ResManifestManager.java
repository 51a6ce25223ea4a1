/*
 * Tracks which version of each cached resource file is on the device and downloads the files whose
 * version differs from the server's list. Local versions come from a JSON manifest in assets, then
 * from a "path|version" manifest in the preload directory. Server versions come from the JSON
 * string given to parseServerVersion, so both sources should be loaded before startBatchDownload
 * compares them. A batch thread and a follow-suit thread, fed by downloadFile, each claim a file
 * in downFileStatusMap, write it to a temp file, optionally check it against a CRC32 and rename it
 * into place. They then update localVerMap and rewrite the manifest, while setNetPause,
 * setContextPause and stopAllThreads control both loops through the shared pause flag, lock and
 * stopThreads.
 */
package com.solvomex.axwz.dianyougdt0;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.solvomex.shendu.ewan.CrashHandler;
import com.solvomex.shendu.ewan.utils.FileUtils;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.ewan.vo.DownloadFileInfo;
import com.solvomex.shendu.ewan.vo.FileTransVerData;
import com.solvomex.shendu.ewan.vo.FileVerData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.zip.CRC32;

/**
 * 本地缓存文件版本管理
 */

public class ResManifestManager {
    /**
     * Created lazily by getInstance; the constructor is public as well, so other instances can
     * still be made directly.
     */
    private static ResManifestManager instance;
    private final String TAG= "ResManifestManager";

    /**
     * Monitor that paused download threads wait on in doPause and that onResume notifies.
     */
    private final Object lock = new Object();
    /**
     * Volatile so both download threads see a change made from the UI side without locking.
     */
    private volatile boolean pause=false;

    /**
     * Queue of single-file requests: downloadFile appends, the follow-suit thread takes from the
     * front, and failed downloads are appended again; every access is inside
     * synchronized(fileList).
     */
    private Vector<DownloadFileInfo> fileList=new Vector<>();
    /**
     * Checked at the top of each download loop; nothing in this class sets it back to false once
     * stopAllThreads has set it.
     */
    private volatile boolean stopThreads=false;
    /**
     * Relative manifest path, used under "game/" in assets and under the preload directory.
     */
    private String manifestFile="version/resManifest.json";
    /**
     * Keyed by the versioned file name from getFileName; a value of 1 means some thread has
     * claimed that file, and the entry is removed when that download ends, whether it succeeds or
     * fails.
     */
    private ConcurrentMap<String, Integer> downFileStatusMap=new ConcurrentHashMap<>();//记录文件下载状态
    /**
     * Maps a resource path to the version now on disk; updated after each finished download and
     * written out by saveLocalManifest.
     */
    private Map<String, String> localVerMap=new ConcurrentHashMap<>();//存放本地文件版本信息
    /**
     * parseServerVersion replaces this with the HashMap returned by fastjson, so after that call
     * the field is no longer a concurrent map.
     */
    private Map<String, FileVerData> serverVerMap=new ConcurrentHashMap<>();//存放服务端文件版本信息
    private Thread followSuitThread;
    /**
     * A non-null value also stops startBatchDownload from starting a second batch.
     */
    private Thread batchThread;
    /**
     * Weak so that this long-lived manager does not keep the UI handler alive.
     */
    private WeakReference<Handler> weakRefHandler;

    /**
     * Message.what sent to the UI handler for each file the batch thread completes.
     */
    public static final int DOWN_LOAD_ONE_FILE=1;

    /**
     * 网络是否暂停
     */
    private boolean netPause;

    /**
     * 页面是否已经暂停
     */
    private boolean contextPause;


    public ResManifestManager(){

    }

    /**
     * Raw server JSON, kept only so getVerDatas can return it.
     */
    private String verDatas;

    public static ResManifestManager getInstance(){
        if(instance==null){
            instance=new ResManifestManager();
        }
        return  instance;
    }

    public WeakReference<Handler> getWeakRefHandler() {
        return weakRefHandler;
    }

    /**
     *  设置界面消息处理Handler
     * @param handler

     */
    public void setWeakRefHandler(Handler handler) {
        // Replaces any earlier handler; later success messages go only to this one.
        this.weakRefHandler = new WeakReference<>(handler);
    }

    /**获取本地文件版本json*/
    public void fetchLocalVersion(Context context){
        InputStream is=null;
        InputStreamReader isr=null;
        BufferedReader br=null;
        try {
            // A missing asset is only logged; localVerMap is then filled from the preload manifest
            // alone.
            is=context.getResources().getAssets().open("game/"+manifestFile);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr, FileUtils.getInstance().bufferSize);
            String line;
            StringBuffer sb=new StringBuffer();
            // readLine drops the line breaks, which is harmless because the joined text is parsed
            // as JSON.
            while ((line = br.readLine()) != null){
                sb.append(line);
            }
            String localVerStr =sb.toString();
            Log.d(TAG,localVerStr);
            // The asset manifest is a JSON object keyed by path; only each entry's version string
            // is kept.
            HashMap<String, FileVerData> localVerDataMap= JSON.parseObject(localVerStr,
                    new TypeReference<HashMap<String, FileVerData>>() {});
            for(String path:localVerDataMap.keySet()){
                localVerMap.put(path,localVerDataMap.get(path).getVer());
            }
        } catch (FileNotFoundException e) {
            Log.d(TAG,"assets中不存在:"+manifestFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(is!=null)is.close();
                if(isr!=null) isr.close();
                if(br!=null)br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The preload manifest is read second, so its entries override asset entries for the same
        // path, and a version recorded after a download wins over the bundled one.
        String filePath=PackageUtils.preloadAbsPath+manifestFile;
        String preloadManifest=FileUtils.getInstance().getFileContent(filePath);
        if(!preloadManifest.isEmpty()){
            parseLocalManifest(localVerMap,preloadManifest);
        }
    }

    private void parseLocalManifest(Map<String, String> localVerMap,String preloadManifest) {
        // Each line is "path|version"; for example "ui/a.png|1f3c" stores ui/a.png -> 1f3c. Lines
        // with no pipe or an empty path are skipped. A line like "a.png|" splits to a single part
        // and is also skipped, and fields after the second are ignored.
        String[] lines=preloadManifest.split("\n");
        for(int i=0;i<lines.length;i++){
            String[] parts=lines[i].split("\\|");
            if(parts.length>=2&&!parts[0].isEmpty()){
                localVerMap.put(parts[0],parts[1]);
            }
        }
    }

    /**获取服务端文件版本json*/
    public void parseServerVersion(String jsonStr){
    	// Kept raw before parsing so getVerDatas can return it later.
    	verDatas=jsonStr;
    	serverVerMap=JSON.parseObject(jsonStr, 
    			new TypeReference<HashMap<String, FileVerData>>() {});
    }
    
    /** 获得最新版本的资源号*/
    public LinkedList<FileTransVerData> getNewVersionResList(){
        // A path is listed when its server version differs from the local one, including paths
        // with no local entry (equals(null) is false); paths known only locally are never listed.
        LinkedList<FileTransVerData> updateVerList=new LinkedList<FileTransVerData>();
        for(String path:serverVerMap.keySet()){
            FileVerData fileVerData=serverVerMap.get(path);
            String localFileVer = localVerMap.get(path);
            if(!fileVerData.getVer().equals(localFileVer))
                updateVerList.add(new FileTransVerData(path,fileVerData));
        }
    	return updateVerList;
    }
    
    /** 删除旧的文件*/
    public void deleteOldFiles(){
        Map<String,String>  deleteMap = new HashMap<>();
        // Each local entry that the server no longer lists, or lists with another version, has its
        // versioned file removed from the preload directory.
        for(String path:localVerMap.keySet()){
            FileVerData fileVerData=serverVerMap.get(path);
            String ver = localVerMap.get(path);
            if(fileVerData==null || !fileVerData.getVer().equals(ver)){
                String deletePath=PackageUtils.preloadAbsPath+getFileName(path,ver);
                // Paths that resolve outside the preload directory, for example through "../", are
                // skipped.
                if(!isInPreloadDir(deletePath)) continue;
                Log.d(TAG,"删除："+path);
                FileUtils.getInstance().deleteFile(deletePath);
            }
        }
    }

    private boolean isInPreloadDir(String absPath){
        try {
            // Both paths are made canonical so that "..", "." and links are resolved before the
            // prefix test; an I/O error counts as outside.
            String basePath=new File(PackageUtils.preloadAbsPath).getCanonicalPath();
            String targetPath=new File(absPath).getCanonicalPath();
            // A separator is appended so that a base of /data/pre does not match
            // /data/preload2/x.png.
            return targetPath.startsWith(basePath.endsWith(File.separator)?basePath:basePath+File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Inserts "_" plus the version before the last dot, so ("img/a.png","3f") becomes
     * "img/a_3f.png"; an empty version leaves the path unchanged. A non-empty version needs a dot
     * in the path, because with none substring(0,-1) throws.
     */
    public String getFileName(String path,String ver){
        if(!ver.isEmpty()){
            int dotIndex = path.lastIndexOf(".");
            path = path.substring(0,dotIndex) + "_" + ver +path.substring(dotIndex,path.length());
        }
        return  path;
    }
    
    /** 批量下载，分线程*/
    public void batchDownload(final LinkedList<FileTransVerData> downList
            , final Context context){
        // Always works on the head of the list: each branch that finishes an item removes it, but
        // the catch branch leaves it at the head, so a failed download is retried after the 100 ms
        // pause.
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                while (!stopThreads){
                    // An empty list ends the thread, but batchThread stays non-null, so
                    // startBatchDownload will not run again.
                    if(downList.size()<=0) break;
                    if(pause) doPause();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    HttpURLConnection connection= null;
                    FileTransVerData fileTransVerData=downList.getFirst();
                    String path=fileTransVerData.getFilePath();
                    String fileName=getFileName(path,fileTransVerData.getVer());
                    String localPath=PackageUtils.preloadAbsPath+fileName;
                    // An entry whose path escapes the preload directory is dropped without a
                    // download.
                    if(!isInPreloadDir(localPath)){
                        downList.removeFirst();
                        continue;
                    }
                    // 检查并占用下载状态是一步，跟随下载线程不会同时下载同一文件
                    Integer status=downFileStatusMap.putIfAbsent(fileName, 1);
                    // When the follow-suit thread already holds the claim, this item is dropped
                    // rather than retried later.
                    if(status!=null&&status==1){
                        downList.removeFirst();
                        continue;
                    }
                    FileUtils fileUtils=FileUtils.getInstance();
                    // If the versioned file already exists, the code records its version, saves
                    // the manifest, notifies the UI and releases the claim without any network
                    // access.
                    if(fileUtils.hasFile(fileName,context)){
                    	sendDownloadSuccessMessage(fileTransVerData);
                        downList.removeFirst();
                        localVerMap.put(fileTransVerData.getFilePath(),fileTransVerData.getVer());
                        saveLocalManifest();
                        downFileStatusMap.remove(fileName);
                        continue;
                    }

                    try {
                        // The batch thread always downloads from gameRootUrl plus the versioned
                        // name.
                        String resURL=PackageUtils.gameRootUrl+fileName;
                        Log.d(TAG,"下载文件："+fileName);
                        URL url = new URL(resURL);
                        connection = (HttpURLConnection) url.openConnection();//返回一个URLConnection对象，它表示到URL所引用的远程对象的连接
                        connection.setRequestMethod("GET");//设置请求方式
                        connection.setUseCaches(false);
                        connection.setConnectTimeout(20 * 1000);
                        connection.setReadTimeout(20 * 1000);
                        connection.connect();

                        //响应码
                        int statusCode = connection.getResponseCode();
                        // A response other than 200 releases the claim and drops the item without
                        // a retry.
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            //服务器已成功处理了请求， 并提供了请求的文档
                            is=connection.getInputStream();

                        } else {
                            downFileStatusMap.remove(fileName);
                            downList.removeFirst();
                            continue;
                        }
                        // The download goes to a ".temp" sibling first, so an interrupted transfer
                        // never replaces the existing file.
                        String tempFileAbsPath=localPath+".temp";
                        FileUtils.getInstance().deleteFile(tempFileAbsPath);
                        File saveFile=new File(tempFileAbsPath);
                        if (!saveFile.getParentFile().exists()) {//判断目录不存在创建目录
                            saveFile.getParentFile().mkdirs();
                        }
                        fos = new FileOutputStream(tempFileAbsPath);
                        byte[] buf = new byte[4096];
                        int len = -1;
                        CRC32 crc32=new CRC32();
                        // A versionCrc of "0" turns the check off. Otherwise the version string
                        // must equal Long.toHexString of the CRC32, which is lowercase with no
                        // leading zeros; for example 0x0a1b2c3d gives "a1b2c3d".
                        boolean checkCrc=!PackageUtils.versionCrc.equals("0");
                        while ((len = is.read(buf)) != -1) {

                            fos.write(buf, 0, len);
                            if(checkCrc)crc32.update(buf, 0, len);
                        }
                        if(checkCrc){
                        	String crcStr=Long.toHexString(crc32.getValue());
                            // Names containing ".ttf" or ".zip" anywhere are exempt; on a mismatch
                            // the temp file is deleted, an error log is sent, and the item is
                            // dropped.
                            if(!crcStr.equals(fileTransVerData.getVer())&&fileName.lastIndexOf(".ttf")<0&&fileName.lastIndexOf(".zip")<0){
                            	FileUtils.getInstance().deleteFile(saveFile.getAbsolutePath());
                            	Log.d(TAG,"batchDownload: "+ fileName +" 资源校验错误");
                            	CrashHandler.getInstance().commitErrorLog("batchDownload: "+ fileName +" 资源校验错误");
                            	downFileStatusMap.remove(fileName);
                                downList.removeFirst();
                            	continue;
                            }
                        }
                        // The old file is deleted before the rename, and the manifest is saved
                        // only after the new file is in place.
                        FileUtils.getInstance().deleteFile(localPath);
                        saveFile.renameTo(new File(localPath));
                        localVerMap.put(fileTransVerData.getFilePath(),fileTransVerData.getVer());
                        saveLocalManifest();
                        downFileStatusMap.remove(fileName);
                        downList.removeFirst();
                        sendDownloadSuccessMessage(fileTransVerData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        downFileStatusMap.remove(fileName);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (connection != null) {
                            connection.disconnect();
                        }
                        // Runs for every item that entered the try, including the ones skipped
                        // with continue. An interrupt during this sleep, such as from
                        // stopAllThreads, ends the thread.
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }

                    }
                }

            }
        } ;
        batchThread=new Thread(runnable);
        // Minimum priority keeps background downloads behind the game's own threads.
        batchThread.setPriority(Thread.MIN_PRIORITY);
        batchThread.start();
    }

    /**
     * Takes a pooled Message; when no handler is set or it has been collected, the message is
     * simply not sent.
     */
    private void sendDownloadSuccessMessage(FileTransVerData fileTransVerData) {
        Message message=Message.obtain();
        message.what=DOWN_LOAD_ONE_FILE;
        message.obj=fileTransVerData;
        Handler handler=weakRefHandler==null?null:weakRefHandler.get();
        if(handler!=null)handler.sendMessage(message);
    }

    /**
     * 添加跟随下载任务和追加下载任务
     * @param downInfo
     */
    public void downloadFile(DownloadFileInfo downInfo,Context context){
        // A request whose versioned file is already on disk is ignored. Queued requests are
        // matched by resource path only, so a second request for the same path with another
        // version is dropped while the first is still waiting.
        String path=getFileName(downInfo.getResPath(),downInfo.getVersion());
        FileUtils fileUtils=FileUtils.getInstance();
        if(fileUtils.hasFile(path,context)){
            return;
        }
        synchronized(fileList){
            boolean hasFile=false;
            for(DownloadFileInfo queuedInfo:fileList){
                if(queuedInfo.getResPath().equals(downInfo.getResPath())){
                    hasFile=true;
                    break;
                }
            }
            if(!hasFile)fileList.add(downInfo);
        }
    }
    
    /** 开始批量下载*/
    public int startBatchDownload(Context context){
        // Returns -1 if a batch was ever started; otherwise it starts the thread and returns the
        // sum of getSize over the files to fetch.
        if(batchThread!=null)return -1;
        LinkedList<FileTransVerData> downList=getNewVersionResList();
        int totalSize=0;
        for(FileTransVerData fileTransVerData:downList){
            totalSize+=fileTransVerData.getSize();
        }
        batchDownload(downList,context);
        return totalSize;
    }

    /**
     * 判断path以downPathGroup中第几个路径开头，都不匹配时返回downPathGroup的长度
     * @param path
     * @return
     */
    private byte getPathIndex(String[] downPathGroup,String path){
        // Returns the index of the first entry that path starts with, or the array length if none
        // matches; for example {"a/","b/"} and "b/x.png" give 1.
        byte res=(byte)downPathGroup.length;
        for(byte i=0;i<downPathGroup.length;i++){
            if(path.indexOf(downPathGroup[i])==0){
                res=i;
                break;
            }
        }
        return res;
    }
    
    /** 
     * 开始跟随下载
     * @param context 
     */
    public void startFollowSuitDownloadThread(final Context context){
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                // Polls the queue every four seconds while it is empty; an interrupt during that
                // sleep ends the thread.
                while(true&&!stopThreads){

                    if(pause) doPause();
                    int size=0;
                    synchronized(fileList){
                        size=fileList.size();
                    }
                    if(size<=0){
                        try {
                            Thread.sleep(1000*4);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        continue;
                    }
                    DownloadFileInfo downInfo=null;
                    synchronized(fileList){
                        // Only this thread removes entries, so the size checked above is still
                        // positive here.
                        downInfo=fileList.remove(0);//第一个下载信息
                    }
                    doDownloadFile(downInfo, context);
                }
            }

        };
        followSuitThread=new Thread(runnable);
        followSuitThread.setPriority(Thread.MIN_PRIORITY);
        followSuitThread.start();
    }

    private void doDownloadFile(DownloadFileInfo downInfo, Context context){
             /*===========真正下载替换最新版本资源===========*/
        boolean rePush=false;
        InputStream is=null;
        FileOutputStream fos = null;
        HttpURLConnection connection= null;
        try {
            String path=getFileName(downInfo.getResPath(),downInfo.getVersion());
            // A request that resolves outside the preload directory is ignored.
            if(!isInPreloadDir(PackageUtils.preloadAbsPath+path)){
                return;
            }
            FileUtils fileUtils=FileUtils.getInstance();
            // A file already on disk just has its version recorded and saved.
            if(fileUtils.hasFile(path,context)){
                localVerMap.put(downInfo.getResPath(), downInfo.getVersion());
                saveLocalManifest();
                return;
            }
            // Shares claims with the batch thread; if the file is already claimed, this request is
            // discarded.
            Integer status=downFileStatusMap.putIfAbsent(path, 1);
            if(status!=null&&status==1){//已经在下载
                return;
            }
            // Unlike the batch thread, the base URL comes from the request itself.
            String resURL=downInfo.getUrl()+path;
            Log.d(TAG,"=====下载文件："+path+";url:"+resURL);
            URL url = new URL(resURL);
            connection = (HttpURLConnection) url.openConnection();//返回一个URLConnection对象，它表示到URL所引用的远程对象的连接
            connection.setRequestMethod("GET");//设置请求方式
            connection.setUseCaches(false);
            connection.setConnectTimeout(20 * 1000);
            connection.setReadTimeout(20 * 1000);
            connection.connect();

            //响应码
            int statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                //服务器已成功处理了请求， 并提供了请求的文档
                is=connection.getInputStream();
            } else {
                downFileStatusMap.remove(path);
                return;
            }
            String localPath=PackageUtils.preloadAbsPath+path;
            String tempFileAbsPath=localPath+".temp";
            FileUtils.getInstance().deleteFile(tempFileAbsPath);
            File saveFile=new File(tempFileAbsPath);
            File officialFile=new File(localPath);
            if (!saveFile.getParentFile().exists()) {//判断目录不存在创建目录
                saveFile.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(tempFileAbsPath);
            byte[] buf = new byte[4096];
            int len = -1;
            CRC32 crc32=new CRC32();
            boolean checkCrc=!PackageUtils.versionCrc.equals("0");
            while ((len = is.read(buf)) != -1) {

                fos.write(buf, 0, len);
                if(checkCrc)crc32.update(buf, 0, len);
            }
            String crcStr=Long.toHexString(crc32.getValue());
            // The CRC result is used only when checking is on and the name contains neither ".ttf"
            // nor ".zip"; otherwise the else branch installs the file.
            if(checkCrc&&!crcStr.equals(downInfo.getVersion())&&path.lastIndexOf(".ttf")<0&&path.lastIndexOf(".zip")<0){
                FileUtils.getInstance().deleteFile(saveFile.getAbsolutePath());
                Log.d(TAG,"doDownloadFile: "+path+" 资源校验错误");
                CrashHandler.getInstance().commitErrorLog("doDownloadFile: "+path+" 资源校验错误");
                downFileStatusMap.remove(path);
            }else{
                //替换旧文件
                FileUtils.getInstance().deleteFile(localPath);
                saveFile.renameTo(officialFile);
                localVerMap.put(downInfo.getResPath(), downInfo.getVersion());
                saveLocalManifest();
                downFileStatusMap.remove(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rePush=true;
            // The name is rebuilt here because the one computed in the try block is out of scope.
            downFileStatusMap.remove(getFileName(downInfo.getResPath(),downInfo.getVersion()));

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
            if(rePush){
                Log.d(TAG,"下载异常：放入队尾！");
                synchronized (fileList) {
                    fileList.add(downInfo);
                }
            }
        }
    }

    public boolean isNetPause() {
        return netPause;
    }

    public void setNetPause(boolean netPause) {
        this.netPause = netPause;
        checkState();
    }

    public boolean isContextPause() {
        return contextPause;
    }

    public void setContextPause(boolean contextPause) {
        this.contextPause = contextPause;
        checkState();
    }
    private void checkState(){
    	// Downloads resume only when neither the network flag nor the page flag is set.
    	if(!netPause&&!contextPause){
            onResume();
        }else{
            onPause();
        }
    }

    /**
     * Takes effect at the next loop check in each thread; a file already being transferred
     * finishes first.
     */
    public void onPause() {
        Log.d(TAG,"线程暂停");
        pause=true;
    }

    public void onResume() {
        Log.d(TAG,"线程恢复");
        pause=false;
        // pause is cleared before the lock is taken, and doPause tests the flag while holding the
        // lock, so a resume cannot slip in between that test and the wait.
        synchronized (lock){
            lock.notifyAll();
        }
    }

    private void doPause() {
        synchronized(lock){
            try {
                // An interrupt here is swallowed and the loop goes on; when stopAllThreads caused
                // it, the stopThreads check then ends the thread.
                if(pause)lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Synchronized so that the two threads never write the file at the same time; each call
     * rewrites the whole map as "path|version" lines that parseLocalManifest reads back.
     */
    public synchronized void saveLocalManifest(){
        StringBuffer sb=new StringBuffer();
        Log.d(TAG,"写入文件ManifestFile");
        for(String key :localVerMap.keySet()){
            sb.append(key);
            sb.append("|");
            sb.append(localVerMap.get(key));
            sb.append("\n");

        }
        FileUtils.getInstance().writeContent(sb.toString(),PackageUtils.preloadAbsPath+manifestFile);
    }
    public String getFileLocalVersion(String path){
        return localVerMap.get(path);
    }
    public void putIntoLocalVerMap(FileTransVerData fileTransVerData){
        // Changes memory only; the value reaches disk at the next saveLocalManifest.
        localVerMap.put(fileTransVerData.getFilePath(),fileTransVerData.getVer());
    }

    /**
     * 获得服务端版本号
     * @param path 本地文件地址
     */
    public FileVerData getFileServerVersion(String path){
        return serverVerMap.get(path);
    }
    public void stopAllThreads(){
        // The flag is set before the interrupts, so a thread woken from a sleep or a pause wait
        // sees it and leaves its loop.
        stopThreads=true;
        if(followSuitThread!=null)followSuitThread.interrupt();
        if(batchThread!=null)batchThread.interrupt();
    }

    public String getVerDatas() {
        return verDatas;
    }

    public void setVerDatas(String verDatas) {
        this.verDatas = verDatas;
    }
}
