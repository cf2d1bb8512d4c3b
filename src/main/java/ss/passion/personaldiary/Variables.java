/*
 * Other classes refer to these values by name, for example SyncScreen reads THEME_PRE and
 * CHOOSEN_THEME. The arrays are final references, but their elements can still be reassigned.
 */
package ss.passion.personaldiary;

// Shared constants: database columns, preference keys and option lists
public class Variables {
	// database table columns
	public static final String ID = "id";
	/**
	 * Column names used as the keys for diary and drawing fields; LNG and LAT map to longitude and
	 * latitude.
	 */
	public static final String DRAWING = "drawing";
	public static final String TITLE = "title";
	public static final String DATE = "date";
	public static final String MEMO = "memo";
	public static final String COLOR = "color";
	public static final String PICTURE = "picture";
	public static final String AUDIO = "audio";
	public static final String LNG = "longitude";
	public static final String LAT = "latitude";
	
	// theme variables
	
	public static final String SORT_CHOOSEN = "sortby"; // sortBy
	public static final String CHOOSEN_THEME = "choosen_theme";
	public static final String SORT_PRE = "sorted";
	/**
	 * THEME_PRE names the SharedPreferences file and CHOOSEN_THEME is the key inside it, as read
	 * in SyncScreen.setActionBarColor.
	 */
	public static final String THEME_PRE = "theme";
	public static final String TEXTCOLOR = "text_color";
	public static final String TEXTSIZE = "text_size";
	public static final String TEXTFONT = "text_font";
	/**
	 * Twenty colours written as #RRGGBB strings, the form Color.parseColor accepts.
	 */
	public static final String[] COLORS = new String[] {
		"#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#673AB7",
        "#3F51B5", "#2196F3", "#03A9F4", "#00BCD4", "#009688",
        "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107",
        "#FF9800", "#FF5722", "#795548", "#9E9E9E", "#000000"
	};
	
	/**
	 * Parallel to FONT_NAMES: index i here is the file for display name i there, and both arrays
	 * hold 29 entries.
	 */
	public static final String[] FONTS = new String[] {
		"fonts/Roboto-Thin.ttf", "fonts/Roboto-Light.ttf", "fonts/Roboto-Regular.ttf", "fonts/Roboto-Bold.ttf","fonts/Roboto-Italic.ttf",
		"fonts/OpenSans-Regular.ttf", "fonts/aflfont.TTF", "fonts/Sears_Tower.ttf", "fonts/MyUnderwood.ttf", "fonts/AlexBrush-Regular.ttf", 
		"fonts/Allura-Regular.otf", "fonts/AmaticSC-Regular.ttf", "fonts/Arizonia-Regular.ttf", "fonts/black_jack.ttf", "fonts/cac_champagne.ttf",
		"fonts/Chantelli_Antiqua.ttf", "fonts/ColabLig.otf", "fonts/ColabReg.otf", "fonts/Exo-Black.otf", 
		"fonts/GoodDog.otf", "fonts/GrandHotel-Regular.otf", "fonts/GreatVibes-Regular.otf",
		"fonts/KaushanScript-Regular.otf", "fonts/Lato-Bla.ttf", "fonts/LearningCurve_OT.otf", 
		"fonts/Lobster_1.3.otf", "fonts/Pacifico.ttf", "fonts/Quicksand-Regular.otf", "fonts/Sofia-Regular.otf"
	};
	
	public static final String[] FONT_NAMES = new String[] {
		"Roboto Thin", "Roboto Light", "Roboto Regular", "Roboto Bold","Roboto Italic",
		"OpenSans Regular", "AFL Font", "Sears Tower", "My Underwood","AlexBrush Regular", 
		"Allura Regular", "AmaticSC Regular", "Arizonia Regular", "Black Jack", "CAC Champagne",
		"Chantelli Antiqua", "ColabLig", "ColabReg", "Exo Black", 
		"GoodDog", "GrandHotel Regular", "GreatVibes Regular",
		"KaushanScript Regular", "Lato Bla", "Learning Curve", 
		"Lobster", "Pacifico", "Quicksand Regular", "Sofia Regular"
	};
		
	/**
	 * Ten sizes from 12 to 30 in steps of 2, stored as strings.
	 */
	public static final String[] TEXT_SIZES = new String[]{
		"12", "14", "16", "18", "20", "22", "24", "26", "28", "30"
	};
	
	/**
	 * Eight theme colours; index 0 is the default when no theme has been chosen.
	 */
	public static final String[] THEMES = new String[] {
		"#EF5350", "#EC407A", "#AB47BC", "#42A5F5", "#26A69A", "#66BB6A", "#FFEE58", "#FFA726"
	};
	
	/**
	 * Four sort choices: newest first, oldest first, and by name in each direction.
	 */
	public static final String[] SORTBY = new String[] {
		"Time, last created", "Time, first created", "Name, A to Z", "Name, Z to A"
	};
}
