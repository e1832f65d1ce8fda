/*
 * Holds advertising settings in static fields shared by the whole process. Constructing an
 * instance stores the given interval and the AdMob and Millennial Media ids, sets the ad type to
 * zutilidades.PUBLICIDAD_ADMOB and clears the four ad view references, so each new instance
 * overwrites the values of the one before.
 */
package com.lantator.zutilidades;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;

public class Publicidad {

    public static int                tipo_publicidad;
    public static AdView             adview_admob = null;
    public static String             publicidad_admob_id = null;
    public static InterstitialAd     adview_admob_interstitial = null;
    public static String             publicidad_admob_id_interstitial = null;
    public static MMAdView           adview_mmedia = null;
    public static String             publicidad_mmedia_apid = null;
    public static MMInterstitial     adview_mmedia_interstitial = null;
    public static String             publicidad_mmedia_apid_interstitial = null;
    /**
     * Taken unchanged from the constructor's first argument; no unit or range is checked.
     */
    public static int                periodo_interstitials;

    
    public Publicidad (int prd_interstitial, String admob_id, String admob_id_interstitial,
                       String mmedia_apid, String mmedia_apid_interstitial) {

        Publicidad.periodo_interstitials            = prd_interstitial;
        // Reset to AdMob on every construction whatever ids are passed, so any type chosen earlier
        // is lost.
        Publicidad.tipo_publicidad                  = zutilidades.PUBLICIDAD_ADMOB;
        // Ad objects left from an earlier instance are dropped from these fields rather than kept.
        Publicidad.adview_admob                     = null;
        Publicidad.publicidad_admob_id              = admob_id;
        Publicidad.adview_admob_interstitial        = null;
        Publicidad.publicidad_admob_id_interstitial = admob_id_interstitial;
        Publicidad.adview_mmedia                    = null;
        Publicidad.publicidad_mmedia_apid           = mmedia_apid;
        Publicidad.adview_mmedia_interstitial       = null;
        Publicidad.publicidad_mmedia_apid_interstitial = mmedia_apid_interstitial;
        
    } // Publicidad

} // Publicidad
