/*
 * Builds the welcome screen configuration that WelcomeActivity shows. It sets a custom theme, then
 * a title page with a blue background. The title text changes when ApplicationRacun.Aktiviran()
 * returns false, and both versions end with the version from Common.GetVerzija. After that come
 * fixed pages about the program, demo data, data entry, the certificate, the printer, backup and
 * instructions. The screen can be dismissed by swiping and closes with the platform fade-out
 * animation.
 */
package com.jz.racun;

import com.jz.intro.WelcomeScreenBuilder;
import com.jz.intro.ui.WelcomeActivity;
import com.jz.intro.util.WelcomeScreenConfiguration;
import com.jz.racun.Utils.Common;

public class IntroActivity extends WelcomeActivity {

    /**
     * Returns the same constant key on every call and needs no instance.
     */
    public static String welcomeKey() {

        return "WelcomeScreen";

    }

    @Override
    protected WelcomeScreenConfiguration configuration() {
        WelcomeScreenBuilder builder = new WelcomeScreenBuilder(this);
        builder.theme(R.style.CustomWelcomeScreenTheme);

        // Only this branch depends on ApplicationRacun.Aktiviran(). Both branches use the same
        // image and background and differ only in the title text.
        if (ApplicationRacun.Aktiviran()) {
            builder.titlePage(R.drawable.intro_img_racun, "\n\nDobrodošli v programu\nRačun  v. " + Common.GetVerzija(this),
                    R.color.blue_background);

        } else {
            builder.titlePage(R.drawable.intro_img_racun, "\n\nDobrodošli v demo programu\nRačun  v. " + Common.GetVerzija(this),
                    R.color.blue_background);

        }
        builder.basicPage(R.drawable.intro_img_info,
                "O programu",
                "Namestili ste verjetno najboljšo in najhitrejšo aplikacijo za izdajo računov s potrjevanjem na FURS.\n\n" +
                        "V naslednjih korakih si oglejte, kaj je potrebno postoriti pred nemoteno uporabo.",
                R.color.red_background);
        // The only parallax page. It is built from a layout resource instead of a drawable, and it
        // takes two extra float arguments after the background color.
        builder.parallaxPage(R.layout.intro_paralax_layout, "Demo podatki",
                "Demo geslo je 1234.\nDemo podatke izbrišete v glavnem meniju z izbiro: Briši vse demo podatke.",
                R.color.purple_background, 0.2f, 2f);
        builder.basicPage(R.drawable.intro_img_edit,
                "Vnos podatkov",
                "Vnesite skupine (klasifikacije) in cenik.\n\n" +
                        "Če ste gostinec, v nastavitvah vključite uporabo lokacij in vnesite lokacije (mize)\n\n" +
                        "Če niste davčni zavezanec uporabite v ceniku davčno stopnjo z 0%",
                R.color.teal_background);
        builder.basicPage(R.drawable.intro_img_cert,
                "Digitalno potrdilo in certifikat",
                "Pridobite namensko digitalno potrdilo FURS in certifikat za varno TLS povezavo FURS, ter ju namestite skozi nastavitve programa.",
                R.color.orange_background);
        builder.basicPage(R.drawable.intro_img_printer,
                "Tiskalnik",
                "V nastavitvah naprave Bluetooth tiskalnik uparite z napravo in ga v programu aktivirajte za tiskanje.",
                R.color.blue_background);
        builder.basicPage(R.drawable.intro_img_cloud, "Varnost podatkov",
                "Arhiv podatkov lahko naredite v vsakem trenutku. Pošljete ga lahko na elektronsko pošto, v oblak ali na drugo mesto, ki " +
                        "ga omogoča vaša Android naprava.",
                R.color.purple_background);
        // The body text here is the literal string given, unlike the other pages, which carry full
        // descriptions.
        builder.basicPage(R.drawable.intro_img_help, "Navodila",
                "LINK",
                R.color.blue_background);
        // Swiping past the pages dismisses the screen, and the fade-out runs when it exits.
        builder.swipeToDismiss(true);
        builder.exitAnimation(android.R.anim.fade_out);
        return builder.build();
    }

}
