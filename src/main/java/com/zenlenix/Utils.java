/*
 * Static helpers shared across the app: random identifiers, density conversion, main-thread
 * dispatch, one reused toast, soft keyboard control, quiet closing of resources, and file-backed
 * object storage. The toast methods share the lazily built toast_view and toast fields, and they
 * touch them only inside runInMain, so those widgets are created and updated on the main thread.
 * saveObject and getObject resolve a key the same way. A key that starts with the file separator
 * is used as a full path, and any other key becomes a file under the app's private myobj
 * directory.
 */
package com.zenlenix;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.app.TheApp;
import com.melrarix.liteav.utils.DoublePressed;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.util.List;
import java.util.Random;

import org.webrtc.ContextUtils;

/**
 * 工具类<br/>
 * 一些可能在很多地方都要用到的静态函数放这里
 */
public class Utils {

	private static final String					ALLOWED_CHARACTERS	= "0123456789qwertyuiopasdfghjklzxcvbnm";

	/**
	 * Each character is picked uniformly from the 36 lowercase letters and digits, using a new
	 * Random on every call; a size of 0 returns an empty string.
	 */
	public static String getRandomString(int sizeOfRandomString) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder(sizeOfRandomString);
		for (int i = 0; i < sizeOfRandomString; ++i)
			sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS
					.length())));
		return sb.toString();
	}

	/** dip转px */
	public static int dip2px(float dip) {
		// Scales by Global.sDensity and rounds to the nearest int, e.g. 10dip at density 2.0 gives
		// 20px.
		return Math.round(dip * Global.sDensity);
	}

	/** px转dip */
	public static int px2dip(float px) {
		// Inverse of dip2px, e.g. 25px at density 2.0 gives 12.5, which rounds to 13.
		return Math.round(px / Global.sDensity);
	}

	/** 获得当前进程名(进程id) */
	public static String getProcessName() {
		// Stays null when no running process has this pid, or when the lookup throws, since every
		// Throwable is swallowed.
		String ret_val = null;
		int pid = android.os.Process.myPid();
		try {
			ActivityManager am = (ActivityManager) AbsBaseApp.sInst.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo x : list)
				if (x.pid == pid) {
					ret_val = x.processName;
					break;
				}
		} catch (Throwable e) {
		}
		return ret_val;
	}

	/**
	 * 在主线程中运行Runnable
	 */
	public static void runInMain(Runnable r) {
		// On the main thread r runs synchronously before this returns; from any other thread it is
		// posted to AbsBaseApp.main_handler and runs later.
		if (isMainThread()) r.run();
		else AbsBaseApp.main_handler.post(r);
	}

	/**
	 * 吐丝显示文字
	 */
	public static void toast(final int id, boolean showErrorCode, int errorCode) {
		// The message is the resource text, optionally followed by a newline, the error-code label
		// and the code. It then goes through toast(String), which applies the foreground and
		// empty-text checks.
		String error = "";
		error += TheApp.sInst.getApplicationContext().getString(id);
		error += showErrorCode ? ("\n" + TheApp.sInst.getApplicationContext().getString(R.string.error_dialog_code) + errorCode) : "";
		toast(error);
	}

	public static void toast(final int id) {
		// Unlike the String overload, this one is also dropped when
		// DoublePressed.onDoublePressed() returns true.
		if (!isAppOnForeground()) {
			return;
		}

		if (DoublePressed.onDoublePressed()) {
			return;
		}

		runInMain(new Runnable() {
			public void run() {
				// The view and Toast are built once on first use, and every later toast reuses
				// them with new text.
				if (null == toast_view) {
					toast_view = (TextView) View.inflate(AbsBaseApp.sInst, R.layout.toast_view, null);
				}
				if (toast == null) {
					toast = new Toast(TheApp.sInst.getApplicationContext());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(toast_view);
				}
				// Failures from the string lookup or from show are printed and dropped, so a bad
				// id never reaches the caller.
				try {
					toast_view.setText(AbsBaseApp.sInst.getString(id));
					toast.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * True only when a process whose name equals the package name has IMPORTANCE_FOREGROUND, so
	 * processes with other names never count. A null list or any exception gives false.
	 */
	public static boolean isAppOnForeground() {
		boolean isOnForeground = false;
		try {
			ActivityManager activityManager =
					(ActivityManager) ContextUtils.getApplicationContext()
							.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = ContextUtils.getApplicationContext().getPackageName();
			List<ActivityManager.RunningAppProcessInfo> appProcesses =
					activityManager.getRunningAppProcesses();
			if (appProcesses == null) {
				return false;
			}
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(packageName)
						&& appProcess.importance
						== ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					isOnForeground = true;
					break;
				}
			}
		} catch (Exception e) {

		}
		return isOnForeground;
	}

	/**
	 * Shared by both toast overloads and read or written only inside their runInMain bodies.
	 */
	private static TextView	toast_view;
	private static Toast	toast;

	/**
	 * android的吐丝
	 */
	public static void toast(final String text) {
		if (!isAppOnForeground()) {
			return;
		}

		// Null or empty text shows nothing; the check comes after the foreground check.
		if (TextUtils.isEmpty(text)) return;
		runInMain(
				() -> {
					if (null == toast_view) {
						toast_view = (TextView) View.inflate(AbsBaseApp.sInst, R.layout.toast_view, null);
					}
					if (toast == null) {
						// This overload builds the Toast on AbsBaseApp.sInst, while the id
						// overload uses TheApp's application context. Because the instance is
						// reused, whichever overload runs first decides the context.
						toast = new Toast(AbsBaseApp.sInst);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(toast_view);
					}
					try {
						toast_view.setText(text);
						toast.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		);
	}

	/** 隐藏输入法 */
	public static void hideIME(Activity context) {
		// With no focused view, a null window token is passed.
		View v = context.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow((v == null ? null : v.getWindowToken()), 0);
	}

	/** 隐藏输入法 */
	public static void hideIME(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// view must be non-null, since its token is read directly.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 显示软键盘 */
	public static void showIME(View v) {
		// Focus is requested first so the view passed to showSoftInput is the focused one.
		v.requestFocus();
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}

	/**
	 * Each close helper accepts null and swallows every Throwable, so it can sit in a finally
	 * block without replacing an earlier exception.
	 */
	public static void close(Cursor c) {
		if (c != null) {
			try {
				c.close();
			} catch (Throwable e) {
			}
		}
	}

	public static void close(OutputStream s) {
		if (s != null) {
			try {
				s.close();
			} catch (Throwable e) {
			}
		}
	}

	public static void close(InputStream s) {
		if (s != null) {
			try {
				s.close();
			} catch (Throwable e) {
			}
		}
	}

	public static void close(Reader r) {
		if (r != null) {
			try {
				r.close();
			} catch (Throwable e) {
			}
		}
	}

	public static void close(Writer r) {
		if (r != null) {
			try {
				r.close();
			} catch (Throwable e) {
			}
		}
	}

	public static void close(Socket s) {
		if (s != null) {
			try {
				s.close();
			} catch (Throwable t) {
			}
		}
	}

	/** 当前线程是否为主线程 */
	public static boolean isMainThread() {
		// Compares thread ids against the thread that owns the main Looper.
		return (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId());
	}

	/**
	 * 保存序列化对象
	 * 如果value==null，那么将删除这个对象
	 * @param key 如果以"/"开头，则作为完整路径使用
	 * @param value 对象，实现了Serializable才能存入
	 * @return 保存成功
	 */
	@SuppressWarnings("resource")
	public static boolean saveObject(String key, Object value) {
		// A null or empty key fails with false, both for saving and for deleting.
		if (TextUtils.isEmpty(key)) return false;
		final AbsBaseApp context = AbsBaseApp.sInst;
		// A null value deletes the stored file and returns true, whether or not the file existed
		// or the delete succeeded.
		if (value == null) {
			// delete
			File f;
			if (key.charAt(0) != File.separatorChar) {
				String DIR_BASE = context.getDir("myobj", Context.MODE_PRIVATE).getAbsolutePath();
				f = new File(DIR_BASE + File.separatorChar + key);
			} else {
				f = new File(key);
			}
			if (f.exists()) f.delete();
			return true;
		}
		// save
		Object data = getObject(key, value.getClass());
		if (data != null && data.equals(value)) return true;
		File f;
		if (key.charAt(0) != File.separatorChar) {
			String DIR_BASE = context.getDir("myobj", Context.MODE_PRIVATE).getAbsolutePath();
			// create file
			f = new File(DIR_BASE + File.separatorChar + key);
			if (f.exists()) {
				f.delete();
				f = new File(DIR_BASE + File.separatorChar + key);
			}
		} else {
			// A full-path key is written in place without the delete step used for relative keys.
			f = new File(key);
		}
		ObjectOutputStream ous = null;
		try {
			// value must be Serializable; otherwise writeObject throws, the error is logged only
			// in debug builds, and false is returned while the created file stays behind.
			ous = new ObjectOutputStream(new FileOutputStream(f));
			ous.writeObject(value);
			return true;
		} catch (Throwable t) {
			if (MyLog.DEBUG) MyLog.LOGE(t);
		} finally {
			// Runs on success and on failure; the true result is already decided before the stream
			// is closed.
			close(ous);
		}
		return false;
	}

	/**
	 * 读取序列化对象
	 * @param key 如果以"/"开头，则作为完整路径使用
	 * @param type 类型
	 */
	@SuppressWarnings("resource")
	public static Object getObject(String key, Class<?> type) {
		// A null or empty key yields null without touching the disk.
		if (TextUtils.isEmpty(key)) return null;
		File f;
		final AbsBaseApp context = AbsBaseApp.sInst;
		if (key.charAt(0) != File.separatorChar) {
			String DIR_BASE = context.getDir("myobj", Context.MODE_PRIVATE).getAbsolutePath();
			f = new File(DIR_BASE + File.separatorChar + key);
		} else {
			f = new File(key);
		}
		// A missing path or a directory yields null.
		if (!f.isFile() || !f.exists()) return null;
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			ois = new ObjectInputStream(fis);
			Object res = ois.readObject();
			// Closing the ObjectInputStream also closes fis on the success path.
			close(ois);
			if (res == null) return null;
			// A stored object of another type yields null, but the file is kept.
			if (!type.isInstance(res)) return null;
			return res;
		} catch (Throwable t) {
			// Any read failure, such as corrupt data or an unknown class, deletes the file, so
			// later reads return null until it is saved again.
			try {
				// 异常,删除
				f.delete();
			} finally {
				close(ois);
				close(fis);
			}
		}

		return null;
	}
}
