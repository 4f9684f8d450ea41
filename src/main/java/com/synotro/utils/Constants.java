/*
 * Holds the string keys under which colour settings, the Twitter name, sponsor URLs, the
 * partner-email choice and push-registration state are saved and read. The fields are public
 * static but not final, so any code can reassign a key.
 */
package com.synotro.utils;

public class Constants {

	public static String VOETBALAPP = "com.synotro.VOETBALAPP";

	public static String MenuBarButtonBackgroundColor = "com.synotro.MenuBarButtonBackgroundColor";
	public static String MenuBarborderColor = "com.synotro.MenuBarborderColor";
	public static String MenuBarSelector = "com.synotro.MenuBarSelector";
	public static String MenuBarBackgroundColor = "com.synotro.MenuBarBackgroundColor";
	public static String MenuBarSelectedColor = "com.synotro.MenuBarSelectedColor";
	public static String MenuBarColor = "com.synotro.MenuBarColor";
	public static String MenuBarTwitterName = "com.synotro.MenuBarTwitterName";

	public static String NavigationBarButtonBackgroundColor = "com.synotro.NavigationBarButtonBackgroundColor";
	/**
	 * The key string has a doubled letter that the field name lacks; stored entries use this exact
	 * string, so changing the value would orphan saved data.
	 */
	public static String NavigationBarButtonColor = "com.synotro.NavigationBarButtonColorr";
	/**
	 * The value has a lowercase "background", unlike the field name, and stored entries use this
	 * exact string.
	 */
	public static String NavigationBarBackgroundColor = "com.synotro.NavigationBarbackgroundColor";
	public static String NavigationBarColor = "com.synotro.NavigationBarColor";

	public static String ChangeTeamBarBackgroundColor = "com.synotro.ChangeTeamBarBackgroundColor";
	public static String ChangeTeamBarOverlay = "com.synotro.ChangeTeamBarOverlay";
	public static String ChangeTeamBarColor = "com.synotro.ChangeTeamBarColor";

	public static String mainsponsor_url = "com.synotro.mainsponsor_url";
	public static String subsponsor1_url = "com.synotro.subsponsor1_url";
	public static String subsponsor2_url = "com.synotro.subsponsor2_url";
	public static String subsponsor3_url = "com.synotro.subsponsor3_url";
	/**
	 * The value reads "subponsor4", unlike its three siblings; stored entries depend on this exact
	 * text.
	 */
	public static String subsponsor4_url = "com.synotro.subponsor4_url";
	

	/**
	 * These push-registration keys carry no package prefix, unlike the keys above.
	 */
	public static String C2DM_ENABLED = "c2dm_enabled";
	/**
	 * The value keeps the spelling "Recieve", and stored entries use this exact string.
	 */
	public static String ReceiveEmailsFromPartners = "com.synotro.RecieveEmailsFromPartners";
	
    public static String C2DM_REG_ID_VALID ="reg_id_valid";
    public static String C2DM_REG_ID ="reg_id";
    public static String C2DM_SHOULD_DISPLAY_DIALOG = "c2dm_dialog";
    public static String C2DM_TITLE = "c2dm_title";
    public static String C2DM_Message = "c2dm_message";
    public static String C2DM_EMAIL = "c2dm_email";

	
	
}
