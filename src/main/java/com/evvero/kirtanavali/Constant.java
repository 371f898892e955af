/*
 * Holds compile-time string constants: archive.org download folder URLs for each album, grouped in
 * the nested URL interface, plus a few keys and fixed artist and album names. Every value is a
 * constant expression, so the compiler copies it into each class that uses it, and a change here
 * only takes effect once those classes are rebuilt.
 */
package com.evvero.kirtanavali;

public interface Constant {
	/**
	 * Ends with a slash so that the folder names below can be appended directly, without adding a
	 * separator.
	 */
	public final static String BASE_URL = "http://www.archive.org/download/";

	/**
	 * Each entry is BASE_URL plus one folder name and a trailing slash, so a file name can be
	 * appended as is. For example, JAYESH_SONI_URL_01 plus a file "a.mp3" gives BASE_URL, then
	 * HitsOfJayeshSoniKirtan-0001/, then a.mp3.
	 */
	public interface URL {
		public final static String JAYESH_SONI_URL_01 = BASE_URL + "HitsOfJayeshSoniKirtan-0001/";
		public final static String JAYESH_SONI_URL_02 = BASE_URL + "HitsOfJayeshSoniKirtan-0002/";
		public final static String JAYESH_SONI_URL_03 = BASE_URL + "HitsOfJayeshSoniKirtan-0003/";
		public final static String HASMUKH_PATADIYAURL_01 = BASE_URL + "HitsOfHasmukhPatadiyaKirtan-0001/";
		public final static String HASMUKH_PATADIYAURL_02 = BASE_URL + "HitsOfHasmukhPatadiyaKirtan-0002/";
		/**
		 * This folder adds a _02 suffix after the 0002 part rather than a new number, and it is a
		 * separate folder from HASMUKH_PATADIYAURL_02.
		 */
		public final static String HASMUKH_PATADIYAURL_02_02 = BASE_URL + "HitsOfHasmukhPatadiyaKirtan-0002_02/";
		public final static String HASMUKH_PATADIYAURL_03 = BASE_URL + "HitsOfHasmukhPatadiyaKirtan-0003/";
		public final static String HASMUKH_PATADIYAURL_04 = BASE_URL + "HitsOfHasmukhPatadiyaKirtan-0004/";
		public final static String BHAKTI_URL_01 = BASE_URL + "Bhaktinapado/";
		public final static String BHAKTI_URL_02 = BASE_URL + "SwaminarayanMahima2/";
		public final static String BHAKTI_URL_03 = BASE_URL + "mahimapat1/";
		public final static String BHAKTI_URL_04 = BASE_URL + "SwaminarayanMahina3/";
		public final static String BHAKTI_URL_05 = BASE_URL + "mahima123/";
		public final static String BHAKTI_URL_06 = BASE_URL + "mah234/";
		/**
		 * Single-folder albums like this one have no numeric suffix, while multi-part albums have
		 * one constant per folder, numbered from 01.
		 */
		public final static String SUPRABHATAM_URL = BASE_URL + "SUPRABHATAM/";
		public final static String VIRAHURL_01 = BASE_URL + "VirahNaPado-001/";
		public final static String VIRAHURL_02 = BASE_URL + "VirahNaPado-002/";
		public final static String NITYA_NIYAM_URL = BASE_URL + "NityaNiyam-Gurukul/";
		public final static String MAHIMA_URL_01 = BASE_URL + "ShreeHariNaMahimaNaPado-001/";
		public final static String MAHIMA_URL_02 = BASE_URL + "ShreeHariNaMahimaNaPado-002/";
		public final static String MAHIMA_URL_03 = BASE_URL + "ShreeHariNaMahimaNaPado-003/";
		public final static String PRATHANA_URL_01 = BASE_URL + "PrathanaAneSharanagatinaNaPado-001/";
		public final static String PRATHANA_URL_02 = BASE_URL + "PrathanaAneSharanagatinaNaPado-002/";
		public final static String PRATHANA_URL_03 = BASE_URL + "PrathanaAneSharanagatinaNaPado-003/";
		public final static String PRATHANA_URL_04 = BASE_URL + "PrathanaAneSharanagatinaNaPado-004/";
		public final static String UPDESH_URL_01 = BASE_URL + "UpdeshNaPado-001/";
		public final static String UPDESH_URL_02 = BASE_URL + "UpdeshNaPado-002/";
		public final static String UPDESH_URL_03 = BASE_URL + "UpdeshNaPado-003/";
		/**
		 * This name uses four-digit padding, unlike its neighbours. The text is concatenated
		 * verbatim, so it must stay exactly as written for the path to resolve.
		 */
		public final static String UPDESH_URL_04 = BASE_URL + "UpdeshNaPado-0004/";
		public final static String UPDESH_URL_05 = BASE_URL + "UpdeshNaPado-005/";
		public final static String UPDESH_URL_06 = BASE_URL + "UpdeshNaPado-006/";
		public final static String BHAJAN_SWAMI_01 = BASE_URL + "Bhajprasashpart1/";
		public final static String BHAJAN_SWAMI_02 = BASE_URL + "Bhajprasashpart2/";
		public final static String BHAJAN_SWAMI_03 = BASE_URL + "Bhajprasashpart3/";
		public final static String MURTI_URL_01 = BASE_URL + "MurtiNaKirtan-001/";
		public final static String MURTI_URL_02 = BASE_URL + "MurtiNaKirtan-002/";
		public final static String MURTI_URL_03 = BASE_URL + "MurtiNaKirtan-003/";
		public final static String MURTI_URL_04 = BASE_URL + "MurtiNaKirtan-004/";
		public final static String MURTI_URL_05 = BASE_URL + "MurtiNaKirtan-005/";
		public final static String MURTI_URL_06 = BASE_URL + "MurtiNaKirtan-006/";
		public final static String LEELA_URL_01 = BASE_URL + "LelaNaPado-001/";
		public final static String LEELA_URL_02 = BASE_URL + "LelaNaPado-002/";
		public final static String LEELA_URL_03 = BASE_URL + "LelaNaPado-003/";
		public final static String KIRATN_SADHANA_URL = BASE_URL + "KirtanSadhana/";
		public final static String PRABHATIYA_URL_01 = BASE_URL + "PrabhatSangra-001/";
		public final static String PRABHATIYA_URL_02 = BASE_URL + "PrabhatSangra-002/";
		public final static String PRABHATIYA_URL_03 = BASE_URL + "PrabhatSangra-003/";
		public final static String PRABHATIYA_URL_04 = BASE_URL + "PrabhatSangra-004/";
		public final static String PRABHATIYA_URL_05 = BASE_URL + "PrabhatSangra-005/";
		public final static String PRABHATIYA_URL_06 = BASE_URL + "PrabhatSangra-006/";
		public final static String CHEL_CHOGADO_URL = BASE_URL + "ChhelChhogalo/";
		public final static String CHET_SAVERA_URL = BASE_URL + "ChetSavera/";
		public final static String SAVARIYA_URL = BASE_URL + "Savariya/";
		public final static String HARI_KARUNATERI_URL = BASE_URL + "HariKarunaTeri/";
		public final static String HO_ALBELA = BASE_URL + "HoAlbela/";
		public final static String BHAKTCHINTAMANI_URL = BASE_URL + "BHAKTACHINTAMANI/";
	}

	public final static String TYPE_NAME = "type_name";
	public final static String IS_FIRST = "is_first";
	/**
	 * Kirtan.getItemArtist returns this for every item, so all tracks report the same artist.
	 */
	public final static String ARTIST_NAME = "Nishkulanand Swami";
	public final static String ALBUM_NAME = "Bhaktachintamani";
}
