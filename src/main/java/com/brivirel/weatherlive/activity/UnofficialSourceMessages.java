/*
 * A map from Language to the translated unofficial-source notice, filled once in the constructor.
 * BrokenAppActivity holds a single static instance and uses its English default for any language
 * without an entry here.
 */
package com.brivirel.weatherlive.activity;

import com.brivirel.weatherlive.config.Language;

import java.util.HashMap;

final class UnofficialSourceMessages extends HashMap<Language, String> {

    /**
     * Fills 18 entries at construction, one put per language; a second put for the same Language
     * would replace the earlier text.
     */
    UnofficialSourceMessages() {
        // Each text pairs the notice with a request to get the app from the link below, and most
        // split the two with \n as the English default does.
        put(Language.DA, "Det ser ud til at denne app blev installeret fra en uofficiel kilde.\nHvis du gerne vil have den til at fungere korrekt, bedes du hente den her:");
        put(Language.DE, "Es sieht so aus, als ob diese App von einer inoffiziellen Quelle installiert worden wäre.\nWenn Sie möchten, dass sie richtig funktioniert, holen Sie sich die App bitte hier:");
        put(Language.ES, "Parece que la aplicación se ha instalado desde una fuente no oficial.\nSi quieres que funcione correctamente, descárgala desde aquí:");
        put(Language.FR, "Cette application semble avoir été installée à partir d'une source non officielle.\nSi vous voulez qu'elle fonctionne correctement, merci de la télécharger ici :");
        put(Language.IN, "Tampaknya aplikasi ini diinstal dari sumber tidak sah.\nJika Anda ingin aplikasi ini berfungsi dengan baik unduhlah dari sini:");
        put(Language.IT, "Sembra che quest'app sia stata installata da una fonte non ufficiale.\nPerché funzioni correttamente, scaricarla da qui:");
        put(Language.JA, "このアプリは非公式の場所からインストールされたようです。\n正しく作動させるためには、こちらから入手してください：");
        put(Language.KO, "이 앱은 신뢰할 수 없는 출처로부터 설치된 것으로 보입니다.\n정상적인 작동을 원하신다면 여기에서 받아주시기 바랍니다:");
        put(Language.NB, "Det ser ut til at denne appen er installert fra en uoffisiell kilde.\nHvis du vil at den skal fungere ordentlig, må du skaffe den herfra:");
        put(Language.PL, "Wygląda na to, że ta aplikacja została zainstalowana z nieoficjalnego źródła.\nJeśli chcesz, aby działała prawidłowo, pobierz ją stąd:");
        put(Language.PT, "Parece que esta aplicação foi instalada a partir de uma fonte não oficial.\nSe quiser que a aplicação funcione correctamente, obtenha-a aqui:");
        put(Language.RU, "Похоже, приложение было установлено из неофициального источника. Для корректной работы, пожалуйста, установите его отсюда:");
        put(Language.SV, "Det ser ut som om appen installerades från en inofficiell källa. \nOm du vill att den ska fungera korrekt bör du hämta den här:");
        put(Language.TH, "ดูเหมือนแอปนี้ถูกติดตั้งจากแหล่งที่ไม่เป็นทางการ\nถ้าคุณอยากให้แอปทำงานอย่างถูกต้อง ดาวน์โหลดแอปที่นี่");
        put(Language.TR, "Görünüşe bakılırsa bu uygulama resmi olmayan bir kaynaktan yüklenmiş.\nUygulamanın düzgün çalışmasını istiyorsanız lütfen buradan edinin:");
        put(Language.VI, "Có vẻ như ứng dụng này đã được cài đặt từ một nguồn không chính thức.\nNếu bạn muốn ứng dụng này hoạt động bình thường, vui lòng tải nó tại đây:");
        // The ZH_CN and ZH_TW entries hold separate Chinese texts in simplified and traditional
        // characters, so the device language must match the exact constant.
        put(Language.ZH_CN, "这个应用似乎是从非官方渠道安装的。\n如果您希望它正常工作，请从这里获取：");
        put(Language.ZH_TW, "此 app 似乎是從非官方來源安裝的。\n若希望正常運作，請在此處取得：");
    }
}
