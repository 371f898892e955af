/*
 * Lists the kirtan series the app knows, each with the label shown to the user and the album URLs
 * its kirtans come from. getTypeFromName maps a downloaded folder back to its series by comparing
 * it with the last path segment of every URL. isSpeacial marks the one series whose order is
 * fixed, and toString supplies the label. Because toString returns the label, stored values must
 * go through name() and valueOf: Type.valueOf(type.toString()) would throw.
 */
package com.evvero.kirtanavali;

import com.evvero.shunyalibrary.utils.ConnectionUtil;

/**
 * One category per album series of Constant.URL; a series may span several folders. The name()
 * is what the Kirtan table and the "type_name" preference store, toString() what is shown.
 */
public enum Type {
	/**
	 * Each constant passes its label first and then one or more album URLs, and adding a URL to a
	 * series is enough for getTypeFromName to recognise that folder.
	 */
	BHAKTCHINTAMANI("Bhaktachintamani", Constant.URL.BHAKTCHINTAMANI_URL),
	JAYESH_SONI("Hits of Jayesh Soni", Constant.URL.JAYESH_SONI_URL_01, Constant.URL.JAYESH_SONI_URL_02,
			Constant.URL.JAYESH_SONI_URL_03),
	HASMUKH_PATADIYA("Hits of Hasmukh Patadiya", Constant.URL.HASMUKH_PATADIYAURL_01,
			Constant.URL.HASMUKH_PATADIYAURL_02, Constant.URL.HASMUKH_PATADIYAURL_02_02,
			Constant.URL.HASMUKH_PATADIYAURL_03, Constant.URL.HASMUKH_PATADIYAURL_04),
	BHAKTI("Bhakti na Pado", Constant.URL.BHAKTI_URL_01, Constant.URL.BHAKTI_URL_02, Constant.URL.BHAKTI_URL_03,
			Constant.URL.BHAKTI_URL_04, Constant.URL.BHAKTI_URL_05, Constant.URL.BHAKTI_URL_06),
	SUPRABHATAM("Suprabhatam", Constant.URL.SUPRABHATAM_URL),
	VIRAH("Virah na Pado", Constant.URL.VIRAHURL_01, Constant.URL.VIRAHURL_02),
	NITYA_NIYAM("Nitya Niyam", Constant.URL.NITYA_NIYAM_URL),
	MAHIMA("Shree Hari na Mahima na Pado", Constant.URL.MAHIMA_URL_01, Constant.URL.MAHIMA_URL_02,
			Constant.URL.MAHIMA_URL_03),
	PRATHANA("Prarthana ane Sharanagati na Pado", Constant.URL.PRATHANA_URL_01, Constant.URL.PRATHANA_URL_02,
			Constant.URL.PRATHANA_URL_03, Constant.URL.PRATHANA_URL_04),
	UPDESH("Updesh na Pado", Constant.URL.UPDESH_URL_01, Constant.URL.UPDESH_URL_02, Constant.URL.UPDESH_URL_03,
			Constant.URL.UPDESH_URL_04, Constant.URL.UPDESH_URL_05, Constant.URL.UPDESH_URL_06),
	BHAJAN_SWAMI("Bhajan Prakash", Constant.URL.BHAJAN_SWAMI_01, Constant.URL.BHAJAN_SWAMI_02,
			Constant.URL.BHAJAN_SWAMI_03),
	MURTI("Murti na Kirtan", Constant.URL.MURTI_URL_01, Constant.URL.MURTI_URL_02, Constant.URL.MURTI_URL_03,
			Constant.URL.MURTI_URL_04, Constant.URL.MURTI_URL_05, Constant.URL.MURTI_URL_06),
	LEELA("Leela na Pado", Constant.URL.LEELA_URL_01, Constant.URL.LEELA_URL_02, Constant.URL.LEELA_URL_03),
	KIRTAN_SADHANA("Kirtan Sadhana", Constant.URL.KIRATN_SADHANA_URL),
	PRABHATIYA("Prabhatiya", Constant.URL.PRABHATIYA_URL_01, Constant.URL.PRABHATIYA_URL_02,
			Constant.URL.PRABHATIYA_URL_03, Constant.URL.PRABHATIYA_URL_04, Constant.URL.PRABHATIYA_URL_05,
			Constant.URL.PRABHATIYA_URL_06),
	CHHEL_CHHOGALO("Chhel Chhogalo", Constant.URL.CHEL_CHOGADO_URL),
	CHET_SAVERA("Chet Savera", Constant.URL.CHET_SAVERA_URL),
	SAVARIYA("Savariya", Constant.URL.SAVARIYA_URL),
	HARI_KARUNA_TERI("Hari Karuna Teri", Constant.URL.HARI_KARUNATERI_URL),
	HO_ALBELA("Ho Albela", Constant.URL.HO_ALBELA);

	private final String displayName;
	/**
	 * Held as the varargs call passed it; each constant here supplies at least one URL.
	 */
	private final String[] urls;

	private Type(String displayName, String... urls) {
		this.displayName = displayName;
		this.urls = urls;
	}

	/**
	 * Maps the last folder of an album URL to its series; an unknown folder throws
	 * IllegalArgumentException.
	 */
	public static Type getTypeFromName(String folder) {
		// Series are tried in declaration order and the first URL whose last segment equals folder
		// wins, so if two series shared a folder name the earlier constant would be returned. The
		// match is exact and case-sensitive, and a trailing "/" on a URL does not stop it
		// matching.
		for (Type type : values()) {
			for (String url : type.urls) {
				if (ConnectionUtil.getLastBitFromUrl(url).equals(folder)) {
					return type;
				}
			}
		}
		// Reached only when no URL ends in folder; a null folder makes equals return false for
		// every URL, so it ends here too.
		throw new IllegalArgumentException("Unknown folder [" + folder + "]");
	}

	/**
	 * The book's chapters keep their order, so it cannot be reordered.
	 */
	public boolean isSpeacial() {
		// Identity comparison is enough for enum constants.
		return this == BHAKTCHINTAMANI;
	}

	/**
	 * ArrayAdapters and string concatenation show this label, so it can change without touching
	 * stored data.
	 */
	@Override
	public String toString() {
		return displayName;
	}
}
