/*
 * Builds fixed folder paths under the external storage root and provides helpers for creating
 * those folders, reading a text file, deleting and renaming files and splitting file names.
 * initFileAccess creates the root before its subfolders because mkdir makes only the last path
 * element. The per-folder getters first check that external storage is mounted, then create the
 * folder with mkdirs, showing a toast and returning null when either step fails. Image files are
 * nested two directory levels deep, named after the first four characters of the file name.
 */
package com.dornenia.framework.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.dornenia.framework.app.QSTApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * File辅助类
 * 读取，新建，重命名，删除等
 *
 */
public class FileAccessor {
	
	/**
     * SDCard中程序存储文件的地址
     */
    public static final String APPS_ROOT_DIR = StorageUtil.storageRootPath() + "/dornenia";  
    /**
     * imessage语音消息存储地址
     */
    public static final String IMESSAGE_VOICE = StorageUtil.storageRootPath() + "/dornenia/voice";
    /**
     * imessage图片消息存储地址
     */
    public static final String IMESSAGE_IMAGE = StorageUtil.storageRootPath() + "/dornenia/image"; 
    /**
     * 头像存储
     */
    public static final String IMESSAGE_AVATAR = StorageUtil.storageRootPath() +"/dornenia/avatar";
    
    /**
     * Like the paths above, this is built once when the class loads, from the external storage
     * directory, whether or not storage is mounted then.
     */
    public static final String IMESSAGE_FILE = StorageUtil.storageRootPath() + "/dornenia/file";
    
    
    /**
     * Each mkdir result is ignored, and a subfolder can be made only once the root exists, so this
     * order must be kept.
     */
    public static void initFileAccess() {  
        // 创建应用程序的缓存文件夹。即/dornenia
        File appF = new File(APPS_ROOT_DIR);  
        if( ! appF.exists() ) { 
        	appF.mkdir(); 
        }
        // 创建应用程序的语音缓存文件夹。即 /dornenia/voice
        File imvF = new File(IMESSAGE_VOICE);
        if ( !imvF.exists() ) {
        	imvF.mkdir();
        }
        // 创建应用程序的图片缓存文件夹。即 /dornenia/image
        File imiF = new File(IMESSAGE_IMAGE);
        if ( !imiF.exists() ) {
        	imiF.mkdir();
        }
        
        File imfF = new File(IMESSAGE_FILE);
        if ( !imfF.exists() ) {
        	imfF.mkdir();
        }
        
        File imavtF = new File(IMESSAGE_AVATAR);
        if(!imavtF.exists()){
        	imavtF.mkdir();
        }
        
        
    }  
    /**
     * Each line is trimmed and appended without a separator, so lines "a " and " b" give "ab"; a
     * missing file or a read error gives null.
     */
    public static String readContentByFile(String fileName){
		BufferedReader br = null;
		try {
			File file = new File(fileName);
			if(!file.exists()){
				return null;
			}
			StringBuilder sb = new StringBuilder();
			br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line.trim());
			}
			return sb.toString().trim();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The reader is closed here on both the success and the error path.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    	return null;
    }
      
	    public static File getVoicePathName() {
		File folder = null;
		
		if ( !isExistExternalStore() ) {
			ToastUtil.show("SD卡不存在");
			return null;
		}
		folder = new File(IMESSAGE_VOICE);
		
		// exists is checked first because mkdirs returns false for a folder that is already there,
		// which must not count as a failure.
		if (!folder.exists() && !folder.mkdirs()) {
			ToastUtil.show("Path to file could not be created");
			return null;
		}
		return folder;
	}
	    public static File getFilePathName() {
		File folder = null;
		
		if ( !isExistExternalStore() ) {
			ToastUtil.show("SD卡不存在");
			return null;
		}
		folder = new File(IMESSAGE_FILE);
		
		if (!folder.exists() && !folder.mkdirs()) {
			ToastUtil.show("Path to file could not be created");
			return null;
		}
		return folder;
	}
	public static File getImagePathName() {
		File folder = null;
		
		if ( !isExistExternalStore() ) {
			ToastUtil.show("SD卡不存在");
			return null;
		}
		folder = new File(IMESSAGE_IMAGE);
		
		if (!folder.exists() && !folder.mkdirs()) {
			ToastUtil.show("Path to file could not be created");
			return null;
		}
		return folder;
	}
	
	public static String getFileName(String strPathName) {
		// For "/sdcard/a/b.jpg" this returns "b.jpg"; a name with no slash comes back whole, and a
		// trailing slash gives an empty string.
		int nStartPos = strPathName.lastIndexOf("/");
		if (nStartPos != -1) {
			String strFileName = strPathName.substring(nStartPos + 1, strPathName.length());
			return strFileName;
		} else {
			return strPathName;
		}
	}
	
	public static String getExternalStorePath() {
		if (isExistExternalStore()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return null;
		}
	}
	
	public static boolean isExistExternalStore() {
		// Only the fully mounted state counts, so read-only storage is reported as absent.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static String getAppContextPath() {
		// Points to the app's internal files folder, which does not depend on external storage.
		return QSTApplication.getInstance().getFilesDir().getAbsolutePath();
	}
	
	public static String getFileUrlByFileName(String fileName){
		// For "abcdef.jpg" the result is IMESSAGE_IMAGE/ab/cd/abcdef.jpg; for names under four
		// characters the middle part is null and is appended as the text "null".
		return IMESSAGE_IMAGE+File.separator+getSecondLevelDirectory(fileName)+File.separator+fileName;
		
	}
	public static void delFiles(ArrayList<String> files){
		for(String file : files){
			// Null or empty entries are skipped, and each remaining path is deleted on its own,
			// ignoring the result.
			if(!TextUtils.isEmpty(file)) delFile(file);
		}
	}
	
	/**
	 * 删除文件
	 * @param file
	 */
	public static boolean delFile(String file) {
		File ta = new File(file);
		// A file that does not exist counts as deleted, so false comes back only when deleting an
		// existing file fails.
		if(ta!=null&&ta.exists()){
			return ta.delete();
		}else{
			return true;
		}
	}
	/**
	 * 得到二级目录
	 * @param fileName
	 */
	public static String getSecondLevelDirectory(String fileName){
		if(TextUtils.isEmpty(fileName)||fileName.length()<4) {
			return null;
		}else{
			// "abcdef" becomes "ab/cd", taken from the first two and the next two characters.
			fileName = fileName.substring(0,2)+File.separator+fileName.substring(2,4);
			return fileName; 
		}
	}
	
	
	/**
	 * 
	 * @param fileRoot filePWD
	 * @param frm 修改的文件名or路径
	 * @param to 修改的 路径or文件名
	 */
	public static void renameTo(String fileRoot, String frm, String to) {
        if (TextUtils.isEmpty(fileRoot)) {
                return;
        }
        if (TextUtils.isEmpty(frm)) {
                return;
        }
        if (TextUtils.isEmpty(to)) {
                return;
        }
        // Root and names are joined with no separator, so fileRoot must end with one or the names
        // must start with one; a missing source leaves everything as is and the rename result is
        // ignored.
        File fs = new File(fileRoot + frm);
        File fh = new File(fileRoot + to);
        if (fs.exists()) {
                fs.renameTo(fh);
        }
	}
}
