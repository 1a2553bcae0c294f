/*
 * Holds the level data as a static list that is filled once when the class loads. An entry's index
 * is its level: it is the row id in BallPuzzleDBAdapter, the number passed as "loadmap", and the
 * number the tests play and solve. Map reads each entry: element 0 is the start cell as column
 * then row, zero-based and separated by one space, and the other elements are rows of equal
 * length, top first. The designs are grouped by size in index order.
 */
package com.mivevan.android.RollMe;

import java.util.ArrayList;
import java.util.List;

/**
 * The maze designs, indexed by map number: seven of each size from 5x5 to 10x10. A design is the
 * ball's start cell "x y", then one string per row, top first, a character per cell: 'a' plus the
 * cell's Wall flags, upper case where the cell holds a goal.
 */
public final class MapDesigns {
	/**
	 * No instance is ever made; throwing here stops even a reflective call.
	 */
	private MapDesigns() {
		throw new AssertionError();
	}

	/**
	 * Its size sets how many rows the store seeds and how many levels the tests expect, 42. Each
	 * entry must keep its index, because the store and the unlock keys refer to levels by that
	 * index.
	 */
	public static final List<String[]> designList = new ArrayList<String[]>();

	static {
		// Indices 0 to 6 are 5 by 5 mazes: each is a start string, then five rows of five
		// characters. GameTest.everyDesignCanBeSolvedByRolls checks that every entry is 5 + index
		// / 7 cells wide and that rolls can take all its goals.
		designList.add(new String[] { "1 3", "jbdll", "iaaeg", "oIafd", "jaabc", "mEeEg" });
		designList.add(new String[] { "4 2", "jDljd", "iaeec", "Iabfg", "maedl", "pOneg" });
		designList.add(new String[] { "3 0", "jfdll", "IbAec", "iaEbc", "iedic", "ongmg" });
		designList.add(new String[] { "0 4", "ljffh", "icpjh", "mahmD", "jcpjC", "mEfgO" });
		designList.add(new String[] { "2 3", "jdlnD", "oiafc", "JaaBc", "iaaac", "omgMg" });
		designList.add(new String[] { "0 1", "LjbBd", "icokk", "Mafgo", "jabhp", "meeFh" });
		designList.add(new String[] { "2 2", "ljbfd", "ieebc", "IBbck", "icIgO", "mgMhp" });
		// Indices 7 to 13 are 6 by 6: six rows of six characters after the start string.
		designList.add(new String[] { "2 1", "jbbdjd", "iciCmc", "iaGibg", "icjgiD", "maAFec", "pmeffg" });
		designList.add(new String[] { "1 4", "nbbhjd", "jAebac", "kIFaeg", "iebEbd", "klidoo", "mGmefh" });
		designList.add(new String[] { "2 1", "jFFBBd", "idncKk", "kifeck", "icplkk", "mehiac", "pnhMeg" });
		designList.add(new String[] { "4 2", "jbbBbd", "maeeaC", "Jebbac", "mdmaeC", "jaFabc", "mGneeg" });
		designList.add(new String[] { "5 2", "jfbbbd", "iBaeEc", "iaafbc", "iCibag", "KIeaed", "meFgng" });
		designList.add(new String[] { "0 3", "jbhjbh", "iafgmd", "MaBbbc", "jGiaec", "IfAebc", "mfGpMg" });
		designList.add(new String[] { "1 0", "nbdjfh", "pigmbd", "Jebbco", "oncIgp", "llkiFd", "MEEEfg" });
		// Indices 14 to 20 are 7 by 7: seven rows of seven characters.
		designList.add(new String[] { "1 3", "jbfbbbh", "iabCoid", "igIClmc", "ibCKifC", "mgkiebc", "jdmabck", "mefegMg" });
		designList.add(new String[] { "5 1", "jdjdLll", "iaciaec", "ieEaabc", "Kljgiac", "kiahIaG", "mckjacp", "pmgMEeh" });
		designList.add(new String[] { "6 4", "jfDnbdp", "mdmbACl", "jediaac", "kjaacIc", "kiaaAac", "kkiaAac", "omeGMeg" });
		designList.add(new String[] { "5 3", "jdnfdjD", "iedjAAg", "ibEaciD", "oIbaEac", "nEcmbac", "llolmck", "omhmhoo" });
		designList.add(new String[] { "3 3", "lJhlljD", "mCjagic", "liaadok", "iaaeadk", "iAabgKk", "mAacnec", "nEgmfFg" });
		designList.add(new String[] { "6 2", "jBbfbBh", "kiAbaAd", "iaaaack", "ieciaac", "ibACiac", "mCiaaAg", "neeEeeh" });
		designList.add(new String[] { "3 4", "jbdjfbd", "mcmgjec", "JabbAhk", "iaaaClo", "mCkiAad", "jaaaaAc", "mEGoMeg" });
		// Indices 21 to 27 are 8 by 8. The last row of each entry wraps onto a second source line
		// but is still one element of the array.
		designList.add(new String[] { "5 0", "lnbBbbdl", "mbciaaec", "jaegicjg", "iabfciad", "Igmbciac", "MbbaAAck", "jaacieEc",
			"mEeeeFfG" });
		designList.add(new String[] { "1 1", "jbbbdjbh", "kiaaagid", "mAAagjac", "jaAabckk", "KkIAciac", "kiacicko", "ieAciaad",
			"mhMeeeEg" });
		designList.add(new String[] { "5 5", "nbhljbfd", "jcnaaabc", "mcjagmgk", "piAefbdk", "JaabBaac", "igIaaaeg", "kJEcmgjd",
			"MGneffGo" });
		designList.add(new String[] { "1 6", "jbbDjdjd", "mAaaeCkk", "pkmcloic", "jaFaabAg", "IabaaaaD", "icieackk", "KiABaaec",
			"mgomegpo" });
		designList.add(new String[] { "5 1", "ljbbbbdl", "Kkiaeeag", "ieeadliD", "mbBeeeaC", "naaBbbcK", "jagieaeG", "igjcloJd",
			"mfeeeFeG" });
		designList.add(new String[] { "4 4", "jdjbHjbD", "mackjaAc", "JaAaaAac", "icmckiaC", "mabaacic", "jckiacig", "iAeaaEed",
			"omhmefFg" });
		designList.add(new String[] { "5 5", "jbdnfhjd", "iacjffaC", "meaefbEc", "jdifDIbG", "KieBagih", "iabcmbAd", "iecifaac",
			"mfEefeEg" });
		// Indices 28 to 34 are 9 by 9: nine rows of nine characters.
		designList.add(new String[] { "7 6", "jbfhJbdnd", "iedjaAabc", "ojciAaeaG", "Jciecibad", "iCkjEaaac", "iaeabacig", "iabaeckmd",
			"IaaCjcmbc", "meeEeefeg" });
		designList.add(new String[] { "7 8", "lJbbbdjbh", "iecmaeckl", "ibabcncmc", "maCiAbAfc", "jciaecifc", "iAaaBaeBc", "iaAciedko",
			"maEacliad", "pmhmeeeeG" });
		designList.add(new String[] { "3 4", "jdjbdjhpp", "iecIeabbd", "Kliadieck", "IaaaaAbco", "iAaaeeaAd", "iaaadnCiC", "icMacjciC",
			"kibaeaeaC", "meeefgneg" });
		designList.add(new String[] { "2 4", "jdljdnDpp", "oiciediBd", "nckibeaAc", "jeAACngoo", "kjaaahjbd", "Iacoifaac", "ieAdkjcmc",
			"ibgKmeabg", "MehmffeGp" });
		designList.add(new String[] { "3 7", "jbBbdlJbh", "kmcomcIad", "ibcpneeac", "oiabbbBCk", "jaCIaciAc", "iaeaaCIec", "iebaaaabc",
			"ibaaaaaac", "meeeeeEeg" });
		designList.add(new String[] { "1 1", "jBbfbbbbd", "kicliEaag", "iaacibcId", "kieaaaaac", "iafaEaaaC", "kmbabCiec", "iBciacmdk",
			"mcIeacjck", "neefEEeEg" });
		designList.add(new String[] { "7 7", "jbbbbBfFd", "ieciaebbg", "ibaAabacl", "mckieaaec", "jaaebaafC", "Iegjacibc", "mbbcIeaag",
			"jAaaaBciD", "meegmEeEg" });
		// Indices 35 to 41 are 10 by 10. Index 41 is the last level; in the tests, pressing Ok
		// after it wraps play to index 0.
		designList.add(new String[] { "7 0", "jfBdLpjdjd", "ifacIbEaag", "ifeaEabAad", "kpJeDiaaeg", "mbabaaacnd", "jcickiaabg",
			"kieciciaah", "mebckIaead", "Jbaaaaabec", "meegMeegng" });
		designList.add(new String[] { "3 8", "ljbDjBbfbd", "iaaaaaabck", "maaEeaeaag", "liebdiBAed", "kibacmCkjC", "meciefagic",
			"nbaAdjabec", "JAEAaaaebc", "ignaeaahic", "mfhonegngo" });
		designList.add(new String[] { "0 7", "nbbdjBBbbh", "jEckiaaaed", "ibaeeaacjc", "iacjbcieac", "iaGIeeebck", "iababdjcig",
			"ieaaaackmd", "ibagickkJg", "meAbEaAAcl", "nfgMfeeeeG" });
		designList.add(new String[] { "5 6", "jhjfbdpjhl", "klibAAdmfc", "kiaAcmclJc", "maaaaBeack", "Jeacicjeac", "ibaeaCmbck",
			"ieafacjagk", "idIfaEaadk", "kIeBcjecoo", "mehmEgpmfh" });
		designList.add(new String[] { "8 4", "jBfffBfBfd", "kiffDIbebc", "icjBaaabag", "IagiaaEaad", "iadiaadiac", "iaciaagoic",
			"iaAecmbdkk", "iGkjabeeaG", "ibaagifdId", "omeefehmeg" });
		designList.add(new String[] { "7 8", "pjbBBbbbDl", "ncicoICkic", "jeaabAciec", "kjeaciAefg", "mebCkiabdl", "Nbgiaaaeag",
			"libaaaebah", "ieeacmbaad", "ibfaedIcig", "mEfefeeeeH" });
		designList.add(new String[] { "0 1", "lnfdndjbbh", "ibDidiaaAD", "kkmaaaEcmC", "mabaacjebc", "lomaAaEdoo", "mbhKiehmfd",
			"JebAedljbc", "kjeefeeaaC", "Icnfdndmac", "meffefgneg" });
	}
}
