/*
 * Builds file names, remote URLs and asset URLs for the help and "more" pages of a language,
 * falling back to English for any language outside its fixed list.
 */
package com.brivirel.help;

public class HelpNameGenerator {
	
	
	private static final String HELP_BASE = "help_%s.html";
	private static final String MORE_BASE = "more_%s.html";
	

	/**
	 * Joined to the short name with no separator added, so it must already end with the separator
	 * the URL needs.
	 */
	private String mBaseRemoteUrl;
	private String mAssetBaseUrl;
	
	public HelpNameGenerator(String baseRemoteUrl, String assetBaseUrl) {
		mBaseRemoteUrl = baseRemoteUrl;
		mAssetBaseUrl = assetBaseUrl;
	}
	
	
	public String getHelpRemoteUrl(String language){
		return mBaseRemoteUrl + getHelpShortName(language);
	}
	

	public String getHelpAssetUrl(String language){
		return mAssetBaseUrl + getHelpShortName(language);
	}
	
	public String getMoreRemoteUrl(String language){
		return mBaseRemoteUrl + getMoreShortName(language);
	}
	
	
	public String getMoreAssetUrl(String language){
		return mAssetBaseUrl + getMoreShortName(language);
	}
	
	
	/**
	 * Any value other than ru, de, es, it or ja, including null and region tags such as "de_DE",
	 * maps to "en".
	 */
	public String normalizeLanguage(String language){
		if("ru".equals(language)){
			return "ru";
		}
		else if("de".equals(language)){
			return "de";
		}
		else if("es".equals(language)){
			return "es";
		}
		else if("it".equals(language)){
			return "it";
		}
		else if("ja".equals(language)){
			return "ja";
		}
		
		return "en";
	}
	
	/**
	 * For example "ja" gives "help_ja.html" and "fr" gives "help_en.html".
	 */
	public String getHelpShortName(String language){
		return String.format(HELP_BASE, normalizeLanguage(language));
	}
	
	
	public String getMoreShortName(String language){
		return String.format(MORE_BASE, normalizeLanguage(language));
	}
	
}
