/*
 * Holds a fixed set of installer package names that InstallerTracker compares against the app's
 * stored installer. The static block fills the set once, when the class loads, and
 * getKnownPackages hands out the same set afterwards.
 */
package app.installer;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * List of known installer packages.
 */
public final class KnownInstallers {

    /**
     * LinkedHashSet iterates in the insertion order below and silently drops any repeated entry;
     * membership uses exact, case-sensitive string equality.
     */
    private static final Set<String> knownPackages = new LinkedHashSet<>();

    static {
        knownPackages.add("com.telcel.contenedor");
        knownPackages.add("com.digitalturbine.ignite.commonlib");
        knownPackages.add("com.jio.mobileservices");
        knownPackages.add("com.sec.android.app.samsungapps");
        knownPackages.add("com.dti.cricket");
        knownPackages.add("com.LogiaGroup.LogiaDeck");
        knownPackages.add("com.dti.lenovo");
        knownPackages.add("com.sprint.ce.updater");
        knownPackages.add("com.amazon.venezia");
        knownPackages.add("com.dti.blu");
        knownPackages.add("com.dti.sliide");
        knownPackages.add("com.ironsource.appcloud.oobe.huawei");
        knownPackages.add("com.dti.att");
        knownPackages.add("com.orange.update");
        knownPackages.add("com.dti.globe");
        knownPackages.add("com.ironsource.appcloud.oobe");
        knownPackages.add("com.xiaomi.mipicks");
        knownPackages.add("com.ironsource.appcloud.oobe.wiko");
        knownPackages.add("com.orange.aura.oobe");
        knownPackages.add("com.samsung.android.scloud");
        knownPackages.add("com.ironsource.appcloud.oobe.htc");
        knownPackages.add("com.ironsource.appcloud.oobe.asus");
        knownPackages.add("com.mobile.indiapp");
        knownPackages.add("com.oppo.market");
        knownPackages.add("com.farsitel.bazaar");
        knownPackages.add("com.xrom.intl.appcenter");
        knownPackages.add("com.vivo.appstore");
        knownPackages.add("fr.bouyguestelecom.agent.custo");
        knownPackages.add("com.ironsource.appcloud.oobe.hutchison");
        knownPackages.add("com.aura.oobe.zte");
        knownPackages.add("com.aura.oobe.ml");
        knownPackages.add("com.dti.voto");
        knownPackages.add("com.ironsource.appcloud.oobe.hisense");
        knownPackages.add("com.wssnps");
        knownPackages.add("com.dti.mts");
        knownPackages.add("com.amazon.mShop.android");
        knownPackages.add("cm.aptoide.pt");
        knownPackages.add("com.sonymobile.xperiatransfermobile");
        knownPackages.add("com.huawei.appmarket");
        // Entries with a suffix after a colon match only an installer value that contains the same
        // suffix verbatim.
        knownPackages.add("oppo.uid.nearme:10073");
        knownPackages.add("com.miui.cloudbackup");
        knownPackages.add("com.dti.medion");
        knownPackages.add("ir.mservices.market");
        knownPackages.add("com.ironsource.appcloud.oobe.alcatel");
        knownPackages.add("com.miui.packageinstaller");
        knownPackages.add("com.hicloud.android.clone");
        knownPackages.add("com.xiaomi.market");
        knownPackages.add("com.mofirst.playstore");
        knownPackages.add("com.samsung.android.packageinstaller");
        knownPackages.add("com.coloros.backuprestore");
        knownPackages.add("de.amazon.mShop.android");
        knownPackages.add("com.warranteer.helper.blu");
        knownPackages.add("com.aura.oobe.blu");
        knownPackages.add("uk.amazon.mShop.android");
        knownPackages.add("com.lenovo.anyshare.gps");
        knownPackages.add("com.zte.backup.mmi");
        knownPackages.add("com.lenovo.leos.appstore");
        knownPackages.add("com.ironsource.appcloud.oobe.reeder");
        knownPackages.add("com.baidu.androidstore");
        knownPackages.add("oppo.uid.nearme:10074");
        knownPackages.add("com.aptoide.partners");
        knownPackages.add("com.dti.intex");
        knownPackages.add("com.meizu.filemanager");
        knownPackages.add("com.huawei.KoBackup");
        knownPackages.add("com.sonymobile.synchub");
        knownPackages.add("com.slideme.sam.manager");
        knownPackages.add("com.uptodown");
        knownPackages.add("com.vivo.easyshare");
        knownPackages.add("com.dragon.android.mobomarket");
        knownPackages.add("cn.nubia.neostore");
        knownPackages.add("com.prize.appcenter");
        knownPackages.add("com.wandoujia.phoenix2");
        knownPackages.add("cm.aptoide.lite");
        knownPackages.add("com.meizu.mstore");
        knownPackages.add("fr.amazon.mShop.android");
        knownPackages.add("app.android.ninestore");
        knownPackages.add("com.bbk.appstore");
        knownPackages.add("com.mobogenie");
        knownPackages.add("jp.amazon.mShop.android");
        knownPackages.add("com.android.providers.downloads.ui");
        knownPackages.add("com.android.providers.downloads");
        knownPackages.add("com.android.providers.media");
        knownPackages.add("com.aptoide.partners.tiendacanaima");
        knownPackages.add("com.baidu.appsearch");
        knownPackages.add("com.futuredial.asusdatatransfer");
        knownPackages.add("com.oneplus.backuprestore");
    }

    /**
     * Returns the backing set itself, as a raw Set rather than a copy, so any change made through
     * it is seen by every later isKnownInstaller call.
     */
    public static Set getKnownPackages() {
        return knownPackages;
    }
}
