/*
 * Loads a channel SDK package from the app's assets at runtime and creates two objects from it, a
 * channel object and a data monitor, which the static getters return. load first clears the
 * optimized-dex directory. It then picks the first assets file named syverio-*.apk that is not the
 * test package, applies any pending upgrade_ replacement in the private syverio directory, and
 * builds a DexClassLoader over the copied file. If no package is found it falls back to
 * syverio-test.apk, then syverio-null.apk, then this class's own loader. Both objects are created by
 * reflection from that loader into static fields, so getSDK and getDataMonitor return null before
 * load runs or when a class is absent or of the wrong type.
 */
package com.syverio.client.api;

import android.content.Context;

import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.inner.XGChannel;
import com.syverio.client.inner.XGDataMonitor;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * XGSDK工厂类
 * 
 * 功能如下：<br>
 * 1、动态加载SDK包，向外提供SDK实例<br>
 * 2、SDK包升级功能<br>
 * <br>
 * 如果发现SDK包有升级文件（按照规则以upgrade_为前缀），则进行SDK包升级<br>
 * 升级时先删除原SDK包，再把升级文件改名为原SDK包名
 * 
 */
public class SDKFactory {

    /** SDK的仓库，放在内部存储目录 **/
    private static final String SYVERIO_DIR = "syverio";

    /** 动态加载的SDK包的优化目录，放在内部存储目录 **/
    private static final String SYVERIO_OPT_DIR = "syverio-opt";

    /** 渠道SDK对应的类名 **/
    private static final String CHANNEL_CLASS_NAME = "com.syverio.client.impl.XGChannelImpl";

    /** 渠道SDK对应的数据监控类名 */
    private static final String DATA_CLASS_NAME = "com.syverio.client.data.XGDataAgent";

    /** 渠道SDK包后缀 **/
    private static final String SYVERIO_PLUGIN_POSTFIX = ".apk";

    /** 升级渠道SDK包前缀 **/
    private static final String SYVERIO_PLUGIN_UPGRADE_PREFIX = "upgrade_";

    /** 渠道SDK的实例 **/
    private static XGChannel sSDK = null;

    /** 数据采集监控 */
    private static XGDataMonitor sDataMonitor = null;

    /**
     * assets目录到文件系统拷贝
     * 
     * @param context 上下文
     * @param name assets的相对路径文件名，该文件要求放到assets根目录
     * @param target 目标文件
     * @return 成功标识，true:成功，false:失败
     */
    private static boolean copyFromAssets(Context context, String name, File target) {
        // Both streams start null so the catch block can tell which of them were opened before the
        // failure.
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(context.getAssets().open(name));
            out = new BufferedOutputStream(new FileOutputStream(target));
            // Copies in 8 KB chunks until read reports end of stream with -1.
            int len = 8 * 1024;
            byte[] buffer = new byte[len];
            int count = 0;
            while ((count = in.read(buffer, 0, len)) > 0) {
                out.write(buffer, 0, count);
            }
            // On success the streams are closed here and true is returned; on an IOException the
            // catch block closes whichever streams were opened, deletes the partial copy and the
            // method returns false.
            out.close();
            in.close();
            return true;

        } catch (IOException e) {
            XGLog.e("can not find " + name + " from assets");
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    XGLog.e("error in close stream", e1);
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    XGLog.e("error in close stream", e1);
                }
            }
            target.delete();
        }
        return false;
    }

    /**
     * 动态创建classloader
     * 
     * 在xgsdk目录中查找SDK包，如果不存在，则从assets目录中拷贝
     * 
     * @param context 上下文
     * @param name SDK包名
     * @return 动态加载classloader
     * @see #SYVERIO_DIR
     * @see #SYVERIO_OPT_DIR
     * @see #copyFromAssets(Context, String, File)
     */
    private static DexClassLoader createClassLoader(Context context, String name) {
        DexClassLoader classLoader = null;
        // getDir creates the private directory when it does not exist yet, so the package is
        // always stored under the app's own storage.
        File syverioFileDir = context.getDir(SYVERIO_DIR, Context.MODE_PRIVATE);
        File syverioFile = new File(syverioFileDir, name);
        // A copy already in syverio is reused, so the assets copy happens only when the file is
        // absent; this is what lets a file renamed by doJarUpgrade replace the bundled one.
        if (syverioFile.exists() || copyFromAssets(context, name, syverioFile)) {
            File temp = context.getDir(SYVERIO_OPT_DIR, Context.MODE_PRIVATE);
            // The parent is this class's loader, so with parent-first delegation the shared types
            // such as XGChannel and XGDataMonitor resolve to the same Class objects on both sides,
            // which the isAssignableFrom check in loadClass relies on.
            classLoader = new DexClassLoader(syverioFile.getAbsolutePath(), temp.getAbsolutePath(), null, SDKFactory.class
                    .getClassLoader());
            XGLog.i("create syverio classloader from " + name);
        }
        // Null when the package neither exists in syverio nor can be copied from assets; load uses
        // that to move on to the next candidate.
        return classLoader;
    }

    /**
     * 删除目录数据
     * 
     * @param dir 删除目标目录
     */
    private static void deleteDir(File dir) {
        // Files are deleted directly and subdirectories recursively, so each directory is emptied
        // before its own delete call.
        for (File s : dir.listFiles()) {
            if (s.getName().equals(".") || s.getName().equals(".."))
                continue;
            if (s.isFile()) {
                s.delete();
            }
            if (s.isDirectory()) {
                deleteDir(s);
            }
        }
        dir.delete();
    }

    /**
     * 进行SDK包的升级
     * 
     * 先搜索升级包，如果存在对应的升级版，则进行升级
     * 
     * @param context 上下文
     * @param upgradeJarName 升级包名
     * @param originJarName 被升级的包名
     * @see #SYVERIO_PLUGIN_UPGRADE_PREFIX
     */
    private static void doJarUpgrade(Context context, String upgradeJarName, String originJarName) {
        File syverioFileDir = context.getDir(SYVERIO_DIR, Context.MODE_PRIVATE);
        File upgradeFile = new File(syverioFileDir, upgradeJarName);
        File originFile = new File(syverioFileDir, originJarName);
        // Acts only when an upgrade file exists. Example: for syverio-abc.apk the upgrade file is
        // upgrade_syverio-abc.apk; it is renamed to syverio-abc.apk, and the next createClassLoader
        // call loads it instead of copying from assets.
        if (upgradeFile.exists()) {
            XGLog.i("begin to upgrade " + originJarName);
            // 先删除旧的SDK包
            if (originFile.exists()) {
                // The old file is deleted first because File.renameTo is not guaranteed to replace
                // an existing target.
                originFile.delete();
                XGLog.i("delete old file " + originFile.getName());
            }
            boolean ret = upgradeFile.renameTo(originFile);
            XGLog.i("rename file from " + upgradeJarName + " to " + originJarName + ", result is " + ret);
        }
    }

    /**
     * 获取XGDataMonitor数据采集监控器实例
     * 
     * @return XGDataMonitor实例
     */
    public static XGDataMonitor getDataMonitor() {
        return sDataMonitor;
    }

    /**
     * 获取渠道相关信息
     * 
     * @return XGChannel接口的实例
     */
    public static XGChannel getSDK() {
        return sSDK;
    }

    /**
     * 获取渠道相关SDK的动态加载器
     * 
     * @param context 上下文
     * @return 动态加载器，找不到SDK包时为null
     */
    private static DexClassLoader getSYVERIOClassLoader(Context context) {
        DexClassLoader dexLoader = null;
        String syverioJarName = null;
        try {
            // Only the assets root is searched. The first matching name in the order AssetManager
            // lists them is used, and only syverio-test.apk is excluded, so syverio-null.apk can also
            // be chosen here.
            String[] names = context.getAssets().list("");
            for (String name : names) {
                // 跳过测试包
                if ("syverio-test.apk".equals(name)) {
                    continue;
                }
                if (name.startsWith("syverio-") && name.endsWith(SYVERIO_PLUGIN_POSTFIX)) {
                    syverioJarName = name;
                    break;
                }
            }
        } catch (IOException e) {
            syverioJarName = null;
            XGLog.e("can not list assets dir", e);
        }

        if (syverioJarName != null) {
            String upgradeFileName = SYVERIO_PLUGIN_UPGRADE_PREFIX + syverioJarName;
            // The upgrade runs before the loader is built, so the loader opens the upgraded file.
            doJarUpgrade(context, upgradeFileName, syverioJarName);
            dexLoader = createClassLoader(context, syverioJarName);
        }
        return dexLoader;
    }

    /**
     * 加载数据采集实例和SDK实例
     * 
     * @param context 上下文
     */
    public static void load(Context context) {
        XGInfo.loadFromConfig(context);

        // 删除优化过程产生的目录
        File tempFileDir = context.getDir(SYVERIO_OPT_DIR, Context.MODE_PRIVATE);
        // The output directory is emptied on every start; createClassLoader calls getDir again,
        // which recreates it before the DexClassLoader writes its optimized output.
        deleteDir(tempFileDir);

        ClassLoader loader = null;

        // 进行SDK包的升级
        DexClassLoader dexLoader = getSYVERIOClassLoader(context);

        // 如果assets中没有匹配的SDK包，则从assets里面查找xgsdk-test.apk包
        if (dexLoader == null) {
            // Fallback order is the test package, then the null package; each is also reused from
            // syverio or copied from assets first.
            dexLoader = createClassLoader(context, "syverio-test.apk");
            // 如果没有测试包，则从assets里面查找xgsdk-null.apk包
            if (dexLoader == null) {
                dexLoader = createClassLoader(context, "syverio-null.apk");
            }
        }

        // 如果没有SDK包，则把当前的调用者的classloader当成通道的classloader
        if (dexLoader == null) {
            // With no package at all, both classes are looked up in the host app's own loader, so
            // they can also be compiled directly into the app.
            loader = SDKFactory.class.getClassLoader();
        } else {
            loader = dexLoader;
        }

        // 通过生成的classloader查找动态加载
        sDataMonitor = loadClass(loader, DATA_CLASS_NAME, XGDataMonitor.class);
        sSDK = loadClass(loader, CHANNEL_CLASS_NAME, XGChannel.class);

        if (sSDK != null) {
            // The channel id is copied into XGInfo only when the channel class was found.
            XGInfo.setChannelId(sSDK.getChannelId());
            XGLog.i("*************find channel class com.syverio.client.impl.XGChannelImpl, channel is "
                    + XGInfo.getChannelId());
        }

        if (sDataMonitor != null) {
            XGLog.i("*************find data class com.syverio.client.data.XGDataAgent");
        }
    }

    /**
     * 根据类名动态加载类
     * 
     * @param classLoader classloader
     * @param clzName 类的全名
     * @param clazz 加载类父类的Class
     * @return 动态加载对象
     */
    private static <T> T loadClass(ClassLoader classLoader, String clzName, Class<T> clazz) {
        T instance = null;
        // Returns null when the loader is null, the class is missing, it is not a subtype of
        // clazz, or construction fails. newInstance needs an accessible no-argument constructor,
        // and failures are logged, never thrown.
        if (classLoader != null) {
            try {
                Class<?> clz = classLoader.loadClass(clzName);
                if (clazz.isAssignableFrom(clz)) {
                    instance = (T) clz.newInstance();
                }
            } catch (ClassNotFoundException e) {
                XGLog.w("can not find class " + clzName);
            } catch (Exception e) {
                XGLog.e("can not create instance for class " + clzName, e);
            }
        }
        return instance;
    }

}
