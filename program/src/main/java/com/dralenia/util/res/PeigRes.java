/*
 * Maps fixed string keys to localized text by forwarding each key to the langTable lookup
 * inherited from ResAbstract. A caller builds one instance around a LangTables object and then
 * calls the get_ method for the text it needs. Each method passes one literal key, the one its
 * name carries after the get_ prefix, and returns the lookup's result unchanged. The class keeps
 * no state of its own and caches nothing, so every call reads the table again and returns whatever
 * it holds at that moment.
 */
package com.dralenia.util.res;

/**
 * Declares no fields; every getter reads the langTable field that the superclass holds, so the
 * constructor must have run with a table before any getter is used.
 */
public class PeigRes extends ResAbstract {
	/**
	 * Passes the table straight to ResAbstract, which stores it as langTable; this class does no
	 * null check or copying of its own, so its behaviour on a null table is decided by the
	 * superclass and LangTables.
	 */
	public PeigRes(LangTables langTable) {
		super(langTable);
	}
	
	/**
	 * Each getter has the same shape: one literal key, one lookup, and the result returned as is.
	 * Renaming a method does not rename its key, and adding a getter needs a matching entry in the
	 * language table. What comes back for a key the table lacks is decided by LangTables.get, not
	 * here.
	 */
	public String get_about() {
		return langTable.get("about");
	}

	public String get_activate() {
		return langTable.get("activate");
	}

	public String get_activated() {
		return langTable.get("activated");
	}

	public String get_activating() {
		return langTable.get("activating");
	}

	/**
	 * add_bookmark and add_bookmark_name are separate keys, so each text is looked up and can be
	 * changed without touching the other.
	 */
	public String get_add_bookmark() {
		return langTable.get("add_bookmark");
	}

	public String get_add_bookmark_name() {
		return langTable.get("add_bookmark_name");
	}

	public String get_app_name() {
		return langTable.get("app_name");
	}

	public String get_authentication() {
		return langTable.get("authentication");
	}

	public String get_back() {
		return langTable.get("back");
	}

	public String get_backup() {
		return langTable.get("backup");
	}

	public String get_bookmark() {
		return langTable.get("bookmark");
	}

	/**
	 * The two camera keys are distinct strings; changing one entry in the table does not affect
	 * the other getter.
	 */
	public String get_camera_opening() {
		return langTable.get("camera_opening");
	}

	public String get_camera_scan_qr_code() {
		return langTable.get("camera_scan_qr_code");
	}

	public String get_cancel() {
		return langTable.get("cancel");
	}

	public String get_certificate_error() {
		return langTable.get("certificate_error");
	}

	/**
	 * This run of getters all pass keys starting with cf_; each is looked up on its own, so the
	 * _success, _failure and _question variants need their own table entries.
	 */
	public String get_cf_add_comfort_factor() {
		return langTable.get("cf_add_comfort_factor");
	}

	public String get_cf_add_comfort_factor_failure() {
		return langTable.get("cf_add_comfort_factor_failure");
	}

	public String get_cf_add_comfort_factor_success() {
		return langTable.get("cf_add_comfort_factor_success");
	}

	public String get_cf_create() {
		return langTable.get("cf_create");
	}

	/**
	 * The faceid and fingerprint create getters come in threes (plain, _hint and _text), each a
	 * separate key, so all three entries must exist for each technology.
	 */
	public String get_cf_create_faceid() {
		return langTable.get("cf_create_faceid");
	}

	public String get_cf_create_faceid_hint() {
		return langTable.get("cf_create_faceid_hint");
	}

	public String get_cf_create_faceid_text() {
		return langTable.get("cf_create_faceid_text");
	}

	public String get_cf_create_fingerprint() {
		return langTable.get("cf_create_fingerprint");
	}

	public String get_cf_create_fingerprint_hint() {
		return langTable.get("cf_create_fingerprint_hint");
	}

	public String get_cf_create_fingerprint_text() {
		return langTable.get("cf_create_fingerprint_text");
	}

	/**
	 * The _bt and _nfc help texts are two distinct keys, looked up independently of each other.
	 */
	public String get_cf_default_help_bt() {
		return langTable.get("cf_default_help_bt");
	}

	public String get_cf_default_help_nfc() {
		return langTable.get("cf_default_help_nfc");
	}

	/**
	 * The remove group mirrors the add group above and adds a _question key; it is four separate
	 * lookups with no shared text.
	 */
	public String get_cf_remove_comfort_factor() {
		return langTable.get("cf_remove_comfort_factor");
	}

	public String get_cf_remove_comfort_factor_failure() {
		return langTable.get("cf_remove_comfort_factor_failure");
	}

	public String get_cf_remove_comfort_factor_question() {
		return langTable.get("cf_remove_comfort_factor_question");
	}

	public String get_cf_remove_comfort_factor_success() {
		return langTable.get("cf_remove_comfort_factor_success");
	}

	public String get_change() {
		return langTable.get("change");
	}

	/**
	 * chinese, czech and english are plain keys here, separate from lang_cz and lang_en further
	 * down; the table must hold both forms if both kinds of getter are used.
	 */
	public String get_chinese() {
		return langTable.get("chinese");
	}

	/**
	 * The key is passed exactly as spelled, like every other literal in this class; the table
	 * entry must use the same spelling.
	 */
	public String get_chyba_popisu_akce() {
		return langTable.get("chyba_popisu_akce");
	}

	public String get_clear() {
		return langTable.get("clear");
	}

	public String get_close() {
		return langTable.get("close");
	}

	public String get_comfort_factor_management() {
		return langTable.get("comfort_factor_management");
	}

	public String get_communication_failed() {
		return langTable.get("communication_failed");
	}

	public String get_confirmations() {
		return langTable.get("confirmations");
	}

	public String get_confirmations_text() {
		return langTable.get("confirmations_text");
	}

	public String get_connection_error() {
		return langTable.get("connection_error");
	}

	/**
	 * The key is passed in mixed case exactly as written, unlike the lower-case underscore keys
	 * around it, so the table entry must match that spelling.
	 */
	public String get_continueKey() {
		return langTable.get("continueKey");
	}

	public String get_create() {
		return langTable.get("create");
	}

	public String get_czech() {
		return langTable.get("czech");
	}

	public String get_day_abbr() {
		return langTable.get("day_abbr");
	}

	/**
	 * de_activate_peig is a key of its own, distinct from deactivate, deactivated and deactivating
	 * just below.
	 */
	public String get_de_activate_peig() {
		return langTable.get("de_activate_peig");
	}

	public String get_deactivate() {
		return langTable.get("deactivate");
	}

	public String get_deactivated() {
		return langTable.get("deactivated");
	}

	public String get_deactivating() {
		return langTable.get("deactivating");
	}

	/**
	 * delete_sp, delete_sp_ko and delete_sp_ok are three separate lookups; callers pick the one
	 * matching the outcome they want to show.
	 */
	public String get_delete_sp() {
		return langTable.get("delete_sp");
	}

	public String get_delete_sp_ko() {
		return langTable.get("delete_sp_ko");
	}

	public String get_delete_sp_ok() {
		return langTable.get("delete_sp_ok");
	}

	public String get_desktop() {
		return langTable.get("desktop");
	}

	public String get_detail() {
		return langTable.get("detail");
	}

	public String get_devices() {
		return langTable.get("devices");
	}

	/**
	 * Both dialog keys are fixed literals; the text shown as a title comes from the table, not
	 * from this class.
	 */
	public String get_dialog_color_picker() {
		return langTable.get("dialog_color_picker");
	}

	public String get_dialog_history_title() {
		return langTable.get("dialog_history_title");
	}

	public String get_do_you_want_to_continue() {
		return langTable.get("do_you_want_to_continue");
	}

	public String get_done() {
		return langTable.get("done");
	}

	public String get_empty() {
		return langTable.get("empty");
	}

	public String get_end() {
		return langTable.get("end");
	}

	public String get_english() {
		return langTable.get("english");
	}

	public String get_error() {
		return langTable.get("error");
	}

	/**
	 * exit_application and exit_application_title are two keys, so a message and its title are
	 * held as separate entries.
	 */
	public String get_exit_application() {
		return langTable.get("exit_application");
	}

	public String get_exit_application_title() {
		return langTable.get("exit_application_title");
	}

	public String get_exiting() {
		return langTable.get("exiting");
	}

	public String get_extended_settings() {
		return langTable.get("extended_settings");
	}

	public String get_favourities() {
		return langTable.get("favourities");
	}

	/**
	 * The key is passed as written, prefix included, like the others.
	 */
	public String get_fg_qrcd_peig_is_installed() {
		return langTable.get("fg_qrcd_peig_is_installed");
	}

	/**
	 * The fingerprint keys are four independent lookups, one for each outcome or hint; none is
	 * built from another.
	 */
	public String get_fingerprint_hint() {
		return langTable.get("fingerprint_hint");
	}

	public String get_fingerprint_not_enrolled() {
		return langTable.get("fingerprint_not_enrolled");
	}

	public String get_fingerprint_not_recognized() {
		return langTable.get("fingerprint_not_recognized");
	}

	public String get_fingerprint_success() {
		return langTable.get("fingerprint_success");
	}

	public String get_forward() {
		return langTable.get("forward");
	}

	public String get_help() {
		return langTable.get("help");
	}

	public String get_history() {
		return langTable.get("history");
	}

	/**
	 * The id_ getters form a group of eight keys, including id_xuse and id_rechange as separate
	 * entries; each is one lookup with no fallback to a sibling key.
	 */
	public String get_id_change() {
		return langTable.get("id_change");
	}

	public String get_id_delete() {
		return langTable.get("id_delete");
	}

	public String get_id_link() {
		return langTable.get("id_link");
	}

	public String get_id_new() {
		return langTable.get("id_new");
	}

	public String get_id_rechange() {
		return langTable.get("id_rechange");
	}

	public String get_id_reinit() {
		return langTable.get("id_reinit");
	}

	public String get_id_use() {
		return langTable.get("id_use");
	}

	public String get_id_xuse() {
		return langTable.get("id_xuse");
	}

	public String get_image_not_available() {
		return langTable.get("image_not_available");
	}

	/**
	 * The three input_ keys are distinct; each text comes only from its own table entry.
	 */
	public String get_input_url() {
		return langTable.get("input_url");
	}

	public String get_input_variable() {
		return langTable.get("input_variable");
	}

	public String get_input_workspace() {
		return langTable.get("input_workspace");
	}

	public String get_join_workspace() {
		return langTable.get("join_workspace");
	}

	/**
	 * keyboard_empty is distinct from name_keyboard_empty further down, so each needs its own
	 * table entry.
	 */
	public String get_keyboard_empty() {
		return langTable.get("keyboard_empty");
	}

	/**
	 * lang_cz and lang_en are separate from the czech and english keys above; both sets are looked
	 * up independently.
	 */
	public String get_lang_cz() {
		return langTable.get("lang_cz");
	}

	public String get_lang_en() {
		return langTable.get("lang_en");
	}

	/**
	 * The lf getters are the largest group in the class; each passes its own lf_ key, and none of
	 * them composes text from another key.
	 */
	public String get_lf() {
		return langTable.get("lf");
	}

	/**
	 * The _bio add and remove getters follow the same pattern as the cf_ group, with separate
	 * _success, _failed or _failure and _question keys; note that the failure suffixes differ
	 * between groups and must match the table exactly.
	 */
	public String get_lf_add_bio() {
		return langTable.get("lf_add_bio");
	}

	public String get_lf_add_bio_failed() {
		return langTable.get("lf_add_bio_failed");
	}

	public String get_lf_add_bio_success() {
		return langTable.get("lf_add_bio_success");
	}

	public String get_lf_allow_merge() {
		return langTable.get("lf_allow_merge");
	}

	public String get_lf_allow_remove() {
		return langTable.get("lf_allow_remove");
	}

	public String get_lf_bluetooth_verify_title() {
		return langTable.get("lf_bluetooth_verify_title");
	}

	/**
	 * Keys ending in 2 are separate entries, not continuations that this class joins; a caller
	 * that wants both texts must call both getters.
	 */
	public String get_lf_bt_help() {
		return langTable.get("lf_bt_help");
	}

	public String get_lf_bt_help2() {
		return langTable.get("lf_bt_help2");
	}

	public String get_lf_bt_select_device() {
		return langTable.get("lf_bt_select_device");
	}

	public String get_lf_bt_select_device_desc() {
		return langTable.get("lf_bt_select_device_desc");
	}

	public String get_lf_bt_verify_device() {
		return langTable.get("lf_bt_verify_device");
	}

	public String get_lf_change() {
		return langTable.get("lf_change");
	}

	public String get_lf_change_failed() {
		return langTable.get("lf_change_failed");
	}

	public String get_lf_change_success() {
		return langTable.get("lf_change_success");
	}

	public String get_lf_communication_problem() {
		return langTable.get("lf_communication_problem");
	}

	public String get_lf_create() {
		return langTable.get("lf_create");
	}

	public String get_lf_default_help() {
		return langTable.get("lf_default_help");
	}

	public String get_lf_delete() {
		return langTable.get("lf_delete");
	}

	public String get_lf_faceid_title() {
		return langTable.get("lf_faceid_title");
	}

	public String get_lf_hint() {
		return langTable.get("lf_hint");
	}

	/**
	 * The lf_keyboard getters are eight separate keys; the _title, _hint, _help and _help2
	 * variants each need their own entry.
	 */
	public String get_lf_keyboard_confirm() {
		return langTable.get("lf_keyboard_confirm");
	}

	public String get_lf_keyboard_create() {
		return langTable.get("lf_keyboard_create");
	}

	public String get_lf_keyboard_create_hint() {
		return langTable.get("lf_keyboard_create_hint");
	}

	public String get_lf_keyboard_help() {
		return langTable.get("lf_keyboard_help");
	}

	public String get_lf_keyboard_help2() {
		return langTable.get("lf_keyboard_help2");
	}

	public String get_lf_keyboard_second_enter_failed() {
		return langTable.get("lf_keyboard_second_enter_failed");
	}

	public String get_lf_keyboard_verify() {
		return langTable.get("lf_keyboard_verify");
	}

	public String get_lf_keyboard_verify_title() {
		return langTable.get("lf_keyboard_verify_title");
	}

	public String get_lf_locked() {
		return langTable.get("lf_locked");
	}

	public String get_lf_locked_title() {
		return langTable.get("lf_locked_title");
	}

	public String get_lf_missing_replica() {
		return langTable.get("lf_missing_replica");
	}

	/**
	 * The nfc getters mirror the bluetooth ones above, with their own keys, including an extra
	 * _title key.
	 */
	public String get_lf_nfc_help() {
		return langTable.get("lf_nfc_help");
	}

	public String get_lf_nfc_help2() {
		return langTable.get("lf_nfc_help2");
	}

	public String get_lf_nfc_select_device() {
		return langTable.get("lf_nfc_select_device");
	}

	public String get_lf_nfc_select_device_desc() {
		return langTable.get("lf_nfc_select_device_desc");
	}

	public String get_lf_nfc_verify_device() {
		return langTable.get("lf_nfc_verify_device");
	}

	public String get_lf_nfc_verify_title() {
		return langTable.get("lf_nfc_verify_title");
	}

	public String get_lf_picture_kb() {
		return langTable.get("lf_picture_kb");
	}

	public String get_lf_pin_kb() {
		return langTable.get("lf_pin_kb");
	}

	public String get_lf_recovery() {
		return langTable.get("lf_recovery");
	}

	/**
	 * The numbered _1 and _2 text and title keys are four independent lookups; this class does not
	 * pair them, so the caller decides which title goes with which text.
	 */
	public String get_lf_recovery_text_1() {
		return langTable.get("lf_recovery_text_1");
	}

	public String get_lf_recovery_text_2() {
		return langTable.get("lf_recovery_text_2");
	}

	public String get_lf_recovery_title_1() {
		return langTable.get("lf_recovery_title_1");
	}

	public String get_lf_recovery_title_2() {
		return langTable.get("lf_recovery_title_2");
	}

	public String get_lf_remove_bio() {
		return langTable.get("lf_remove_bio");
	}

	public String get_lf_remove_bio_failure() {
		return langTable.get("lf_remove_bio_failure");
	}

	public String get_lf_remove_bio_question() {
		return langTable.get("lf_remove_bio_question");
	}

	public String get_lf_remove_bio_success() {
		return langTable.get("lf_remove_bio_success");
	}

	public String get_lf_remove_failed() {
		return langTable.get("lf_remove_failed");
	}

	public String get_lf_remove_success() {
		return langTable.get("lf_remove_success");
	}

	/**
	 * Each lf_select getter passes a key for one technology; picking among them is up to the
	 * caller.
	 */
	public String get_lf_select() {
		return langTable.get("lf_select");
	}

	public String get_lf_select_bluetooth() {
		return langTable.get("lf_select_bluetooth");
	}

	public String get_lf_select_faceid() {
		return langTable.get("lf_select_faceid");
	}

	public String get_lf_select_fingerprint() {
		return langTable.get("lf_select_fingerprint");
	}

	public String get_lf_select_hint() {
		return langTable.get("lf_select_hint");
	}

	public String get_lf_select_keyboard() {
		return langTable.get("lf_select_keyboard");
	}

	public String get_lf_select_nfc() {
		return langTable.get("lf_select_nfc");
	}

	public String get_lf_select_touchid() {
		return langTable.get("lf_select_touchid");
	}

	public String get_lf_technology_select() {
		return langTable.get("lf_technology_select");
	}

	/**
	 * lf_time_to_unlock and lf_unlock_time are two different keys with similar wording, each
	 * looked up on its own.
	 */
	public String get_lf_time_to_unlock() {
		return langTable.get("lf_time_to_unlock");
	}

	public String get_lf_touchid_text() {
		return langTable.get("lf_touchid_text");
	}

	public String get_lf_touchid_title() {
		return langTable.get("lf_touchid_title");
	}

	public String get_lf_unlock_time() {
		return langTable.get("lf_unlock_time");
	}

	/**
	 * The three list_empty keys are independent; the general one is not used as a fallback for the
	 * history or services variants.
	 */
	public String get_list_empty() {
		return langTable.get("list_empty");
	}

	public String get_list_empty_history() {
		return langTable.get("list_empty_history");
	}

	public String get_list_empty_services() {
		return langTable.get("list_empty_services");
	}

	public String get_locale_text() {
		return langTable.get("locale_text");
	}

	public String get_main_menu() {
		return langTable.get("main_menu");
	}

	/**
	 * manual_web and manual_web2 are separate entries; this class returns each text as stored,
	 * with no joining.
	 */
	public String get_manual_web() {
		return langTable.get("manual_web");
	}

	public String get_manual_web2() {
		return langTable.get("manual_web2");
	}

	public String get_menu_hidden() {
		return langTable.get("menu_hidden");
	}

	public String get_menu_opensource() {
		return langTable.get("menu_opensource");
	}

	public String get_menu_visibility() {
		return langTable.get("menu_visibility");
	}

	public String get_menu_visible() {
		return langTable.get("menu_visible");
	}

	/**
	 * The message_ getters form a block of keys passed exactly as spelled, including the short
	 * lower-case forms; their meaning is set by the table entries, not by this class.
	 */
	public String get_message_aw() {
		return langTable.get("message_aw");
	}

	public String get_message_closed_meeting_room() {
		return langTable.get("message_closed_meeting_room");
	}

	public String get_message_code() {
		return langTable.get("message_code");
	}

	public String get_message_communication_time_out() {
		return langTable.get("message_communication_time_out");
	}

	public String get_message_dknf() {
		return langTable.get("message_dknf");
	}

	public String get_message_duplicit_identity() {
		return langTable.get("message_duplicit_identity");
	}

	public String get_message_duplicit_meeting_room() {
		return langTable.get("message_duplicit_meeting_room");
	}

	public String get_message_fsp() {
		return langTable.get("message_fsp");
	}

	/**
	 * Each message_ key maps to one entry only; no getter here formats or substitutes values, so
	 * any placeholders in the stored text are left for the caller to fill.
	 */
	public String get_message_global_replica_required() {
		return langTable.get("message_global_replica_required");
	}

	public String get_message_homeaim_error() {
		return langTable.get("message_homeaim_error");
	}

	public String get_message_kg2r() {
		return langTable.get("message_kg2r");
	}

	public String get_message_locked_id() {
		return langTable.get("message_locked_id");
	}

	public String get_message_mct() {
		return langTable.get("message_mct");
	}

	public String get_message_met() {
		return langTable.get("message_met");
	}

	public String get_message_mi() {
		return langTable.get("message_mi");
	}

	public String get_message_missing_identity() {
		return langTable.get("message_missing_identity");
	}

	public String get_message_missing_off_line_reference() {
		return langTable.get("message_missing_off_line_reference");
	}

	public String get_message_mre() {
		return langTable.get("message_mre");
	}

	public String get_message_mwe() {
		return langTable.get("message_mwe");
	}

	public String get_message_nprk() {
		return langTable.get("message_nprk");
	}

	/**
	 * The other_peig and this_peig variants are two keys, chosen by the caller.
	 */
	public String get_message_obsolete_other_peig() {
		return langTable.get("message_obsolete_other_peig");
	}

	public String get_message_obsolete_this_peig() {
		return langTable.get("message_obsolete_this_peig");
	}

	public String get_message_ok() {
		return langTable.get("message_ok");
	}

	public String get_message_pfsp() {
		return langTable.get("message_pfsp");
	}

	public String get_message_pkv() {
		return langTable.get("message_pkv");
	}

	public String get_message_rdf() {
		return langTable.get("message_rdf");
	}

	public String get_message_replica_impossible() {
		return langTable.get("message_replica_impossible");
	}

	/**
	 * The four message_replica_ getters after this one each pass a distinct key; none of them
	 * falls back to message_replica_impossible.
	 */
	public String get_message_replica_rut() {
		return langTable.get("message_replica_rut");
	}

	public String get_message_replica_urm() {
		return langTable.get("message_replica_urm");
	}

	public String get_message_replica_utr() {
		return langTable.get("message_replica_utr");
	}

	public String get_message_replica_verification() {
		return langTable.get("message_replica_verification");
	}

	public String get_message_seconary_communication_error() {
		return langTable.get("message_seconary_communication_error");
	}

	public String get_message_secondary_synchronization_failed() {
		return langTable.get("message_secondary_synchronization_failed");
	}

	public String get_message_ufo() {
		return langTable.get("message_ufo");
	}

	public String get_message_ult() {
		return langTable.get("message_ult");
	}

	public String get_message_umr() {
		return langTable.get("message_umr");
	}

	/**
	 * The _cr, _pc and _ssp keys and their _chars and _err variants are all separate lookups
	 * returned unchanged.
	 */
	public String get_message_umsg_cr() {
		return langTable.get("message_umsg_cr");
	}

	public String get_message_umsg_cr_chars() {
		return langTable.get("message_umsg_cr_chars");
	}

	public String get_message_umsg_pc() {
		return langTable.get("message_umsg_pc");
	}

	public String get_message_umsg_pc_chars() {
		return langTable.get("message_umsg_pc_chars");
	}

	public String get_message_umsg_pc_err() {
		return langTable.get("message_umsg_pc_err");
	}

	public String get_message_umsg_ssp() {
		return langTable.get("message_umsg_ssp");
	}

	public String get_message_umv() {
		return langTable.get("message_umv");
	}

	public String get_message_unknown_meeting_room() {
		return langTable.get("message_unknown_meeting_room");
	}

	public String get_message_unknown_secondary_service_provider() {
		return langTable.get("message_unknown_secondary_service_provider");
	}

	public String get_message_unknown_user() {
		return langTable.get("message_unknown_user");
	}

	public String get_message_unvalid_id() {
		return langTable.get("message_unvalid_id");
	}

	public String get_message_upa() {
		return langTable.get("message_upa");
	}

	public String get_message_usp() {
		return langTable.get("message_usp");
	}

	/**
	 * The message_usp family has four keys (plain, _first_provider, _next_provider and _title),
	 * each read independently.
	 */
	public String get_message_usp_first_provider() {
		return langTable.get("message_usp_first_provider");
	}

	public String get_message_usp_next_provider() {
		return langTable.get("message_usp_next_provider");
	}

	public String get_message_usp_title() {
		return langTable.get("message_usp_title");
	}

	public String get_message_wa() {
		return langTable.get("message_wa");
	}

	public String get_mobile() {
		return langTable.get("mobile");
	}

	public String get_mode() {
		return langTable.get("mode");
	}

	public String get_modify() {
		return langTable.get("modify");
	}

	/**
	 * The key is passed exactly as written, suffix included; the table entry must match it
	 * character for character.
	 */
	public String get_msg_camera_repeated_code_bug2() {
		return langTable.get("msg_camera_repeated_code_bug2");
	}

	public String get_name() {
		return langTable.get("name");
	}

	public String get_name_keyboard_empty() {
		return langTable.get("name_keyboard_empty");
	}

	public String get_name_this_peig() {
		return langTable.get("name_this_peig");
	}

	public String get_name_this_peig_desc() {
		return langTable.get("name_this_peig_desc");
	}

	public String get_new_tab() {
		return langTable.get("new_tab");
	}

	public String get_no() {
		return langTable.get("no");
	}

	public String get_no_activity() {
		return langTable.get("no_activity");
	}

	public String get_no_internet() {
		return langTable.get("no_internet");
	}

	public String get_normal_browsing() {
		return langTable.get("normal_browsing");
	}

	public String get_not_found() {
		return langTable.get("not_found");
	}

	public String get_not_named() {
		return langTable.get("not_named");
	}

	/**
	 * notification_lev_1 to _3 and notification_long_lev_1 to _3 are six separate keys; a level is
	 * not turned into a key here, so a caller holding level 2 must call get_notification_lev_2 or
	 * get_notification_long_lev_2 itself.
	 */
	public String get_notification_lev_1() {
		return langTable.get("notification_lev_1");
	}

	public String get_notification_lev_2() {
		return langTable.get("notification_lev_2");
	}

	public String get_notification_lev_3() {
		return langTable.get("notification_lev_3");
	}

	public String get_notification_long_lev_1() {
		return langTable.get("notification_long_lev_1");
	}

	public String get_notification_long_lev_2() {
		return langTable.get("notification_long_lev_2");
	}

	public String get_notification_long_lev_3() {
		return langTable.get("notification_long_lev_3");
	}

	/**
	 * The offline_ and otp_ label getters are independent keys; offline_label_login and
	 * offline_label_loginword are distinct entries.
	 */
	public String get_offline_label_login() {
		return langTable.get("offline_label_login");
	}

	public String get_offline_label_loginword() {
		return langTable.get("offline_label_loginword");
	}

	public String get_offline_label_password() {
		return langTable.get("offline_label_password");
	}

	public String get_ok() {
		return langTable.get("ok");
	}

	public String get_open_url() {
		return langTable.get("open_url");
	}

	public String get_opensource_url() {
		return langTable.get("opensource_url");
	}

	public String get_opensourcebutton_label() {
		return langTable.get("opensourcebutton_label");
	}

	public String get_otp_label_login() {
		return langTable.get("otp_label_login");
	}

	public String get_otp_label_password() {
		return langTable.get("otp_label_password");
	}

	public String get_otp_login() {
		return langTable.get("otp_login");
	}

	public String get_pc_create_now() {
		return langTable.get("pc_create_now");
	}

	public String get_pc_create_now_text() {
		return langTable.get("pc_create_now_text");
	}

	/**
	 * The peig_ getters each pass their own key; no getter here builds one text from another.
	 */
	public String get_peig_color() {
		return langTable.get("peig_color");
	}

	public String get_peig_language() {
		return langTable.get("peig_language");
	}

	public String get_peig_login() {
		return langTable.get("peig_login");
	}

	public String get_peig_management() {
		return langTable.get("peig_management");
	}

	public String get_peig_name() {
		return langTable.get("peig_name");
	}

	public String get_peig_not_named() {
		return langTable.get("peig_not_named");
	}

	/**
	 * The recovery success, text and title keys come in _1 and _2 pairs, each a separate lookup,
	 * like the lf_recovery pairs above.
	 */
	public String get_peig_recovery() {
		return langTable.get("peig_recovery");
	}

	public String get_peig_recovery_failed() {
		return langTable.get("peig_recovery_failed");
	}

	public String get_peig_recovery_success_1() {
		return langTable.get("peig_recovery_success_1");
	}

	public String get_peig_recovery_success_2() {
		return langTable.get("peig_recovery_success_2");
	}

	public String get_peig_recovery_text_1() {
		return langTable.get("peig_recovery_text_1");
	}

	public String get_peig_recovery_text_2() {
		return langTable.get("peig_recovery_text_2");
	}

	public String get_peig_recovery_title_1() {
		return langTable.get("peig_recovery_title_1");
	}

	public String get_peig_recovery_title_2() {
		return langTable.get("peig_recovery_title_2");
	}

	public String get_peig_sound() {
		return langTable.get("peig_sound");
	}

	public String get_peig_switch() {
		return langTable.get("peig_switch");
	}

	public String get_peig_version() {
		return langTable.get("peig_version");
	}

	public String get_peigs_paired() {
		return langTable.get("peigs_paired");
	}

	public String get_personal_code_manage() {
		return langTable.get("personal_code_manage");
	}

	public String get_providers() {
		return langTable.get("providers");
	}

	/**
	 * The qr_ keys are independent; the starting, pause and stop texts are each read from their
	 * own entry.
	 */
	public String get_qr_error() {
		return langTable.get("qr_error");
	}

	public String get_qr_pause_text() {
		return langTable.get("qr_pause_text");
	}

	public String get_qr_reader_comm_error() {
		return langTable.get("qr_reader_comm_error");
	}

	public String get_qr_scan() {
		return langTable.get("qr_scan");
	}

	public String get_qr_starting_text() {
		return langTable.get("qr_starting_text");
	}

	public String get_qr_stop_text() {
		return langTable.get("qr_stop_text");
	}

	public String get_random() {
		return langTable.get("random");
	}

	public String get_read_values_error() {
		return langTable.get("read_values_error");
	}

	public String get_read_values_for() {
		return langTable.get("read_values_for");
	}

	public String get_ready() {
		return langTable.get("ready");
	}

	/**
	 * The reason_failure_ getters each pass one key; choosing which reason to show is left to the
	 * caller, which must call the matching getter.
	 */
	public String get_reason_failure_comm_error() {
		return langTable.get("reason_failure_comm_error");
	}

	public String get_reason_failure_duplicate_replica() {
		return langTable.get("reason_failure_duplicate_replica");
	}

	public String get_reason_failure_empty_primary_peig() {
		return langTable.get("reason_failure_empty_primary_peig");
	}

	public String get_reason_failure_general_error() {
		return langTable.get("reason_failure_general_error");
	}

	public String get_reason_failure_identity_blocked() {
		return langTable.get("reason_failure_identity_blocked");
	}

	public String get_reason_failure_identity_expires() {
		return langTable.get("reason_failure_identity_expires");
	}

	public String get_reason_failure_missing_personal_factor() {
		return langTable.get("reason_failure_missing_personal_factor");
	}

	public String get_reason_failure_not_accept_user() {
		return langTable.get("reason_failure_not_accept_user");
	}

	public String get_reason_failure_peig_off() {
		return langTable.get("reason_failure_peig_off");
	}

	public String get_reason_failure_secondary_peig_error() {
		return langTable.get("reason_failure_secondary_peig_error");
	}

	public String get_reason_failure_timeout_expires() {
		return langTable.get("reason_failure_timeout_expires");
	}

	public String get_reason_failure_unknow_service_provider() {
		return langTable.get("reason_failure_unknow_service_provider");
	}

	public String get_reason_failure_unknown_service_provider() {
		return langTable.get("reason_failure_unknown_service_provider");
	}

	public String get_reason_failure_wrong_personal_factor() {
		return langTable.get("reason_failure_wrong_personal_factor");
	}

	public String get_recommended() {
		return langTable.get("recommended");
	}

	public String get_recovery() {
		return langTable.get("recovery");
	}

	/**
	 * replica_scan_code and replica_show_qr are separate keys.
	 */
	public String get_replica_scan_code() {
		return langTable.get("replica_scan_code");
	}

	public String get_replica_show_qr() {
		return langTable.get("replica_show_qr");
	}

	public String get_reset() {
		return langTable.get("reset");
	}

	/**
	 * reset_settings and reset_settings_title split a message and its title into two entries, as
	 * exit_application does.
	 */
	public String get_reset_settings() {
		return langTable.get("reset_settings");
	}

	public String get_reset_settings_title() {
		return langTable.get("reset_settings_title");
	}

	/**
	 * restore_tab and restore_tabs are two keys; the singular or plural form is chosen by which
	 * getter the caller uses, not by any count here.
	 */
	public String get_restore_tab() {
		return langTable.get("restore_tab");
	}

	public String get_restore_tabs() {
		return langTable.get("restore_tabs");
	}

	public String get_running() {
		return langTable.get("running");
	}

	public String get_rw_failed() {
		return langTable.get("rw_failed");
	}

	public String get_scan() {
		return langTable.get("scan");
	}

	/**
	 * scan_qr_code and scan_qr_code_desktop are distinct; camera_scan_qr_code above is a third,
	 * separate key.
	 */
	public String get_scan_qr_code() {
		return langTable.get("scan_qr_code");
	}

	public String get_scan_qr_code_desktop() {
		return langTable.get("scan_qr_code_desktop");
	}

	public String get_search() {
		return langTable.get("search");
	}

	public String get_searching() {
		return langTable.get("searching");
	}

	public String get_secure_browsing() {
		return langTable.get("secure_browsing");
	}

	public String get_security_level_title() {
		return langTable.get("security_level_title");
	}

	public String get_see_my_peigs() {
		return langTable.get("see_my_peigs");
	}

	/**
	 * select_lf and select_lf_hint are separate from the lf_select keys above.
	 */
	public String get_select_lf() {
		return langTable.get("select_lf");
	}

	public String get_select_lf_hint() {
		return langTable.get("select_lf_hint");
	}

	public String get_select_value() {
		return langTable.get("select_value");
	}

	public String get_service_history() {
		return langTable.get("service_history");
	}

	public String get_services() {
		return langTable.get("services");
	}

	public String get_settings() {
		return langTable.get("settings");
	}

	public String get_skeleton_app_name() {
		return langTable.get("skeleton_app_name");
	}

	/**
	 * The store_values keys mirror the read_values keys with their own entries.
	 */
	public String get_store_values_error() {
		return langTable.get("store_values_error");
	}

	public String get_store_values_for() {
		return langTable.get("store_values_for");
	}

	public String get_success() {
		return langTable.get("success");
	}

	/**
	 * switch_off and switch_on are returned as stored; mapping a boolean to one of them is left to
	 * the caller.
	 */
	public String get_switch_off() {
		return langTable.get("switch_off");
	}

	public String get_switch_on() {
		return langTable.get("switch_on");
	}

	public String get_tab_close_all() {
		return langTable.get("tab_close_all");
	}

	public String get_tap_to_cancel() {
		return langTable.get("tap_to_cancel");
	}

	public String get_tap_to_scan() {
		return langTable.get("tap_to_scan");
	}

	public String get_this_device() {
		return langTable.get("this_device");
	}

	public String get_try_again() {
		return langTable.get("try_again");
	}

	public String get_undo() {
		return langTable.get("undo");
	}

	/**
	 * The three unknown_ keys are independent of one another and of not_found.
	 */
	public String get_unknown_device() {
		return langTable.get("unknown_device");
	}

	public String get_unknown_operation() {
		return langTable.get("unknown_operation");
	}

	public String get_unknown_provider() {
		return langTable.get("unknown_provider");
	}

	public String get_visit() {
		return langTable.get("visit");
	}

	public String get_warning() {
		return langTable.get("warning");
	}

	public String get_welcome_title() {
		return langTable.get("welcome_title");
	}

	public String get_working() {
		return langTable.get("working");
	}

	public String get_wrong_platform() {
		return langTable.get("wrong_platform");
	}

	public String get_yes() {
		return langTable.get("yes");
	}

	/**
	 * The last getter follows the same single-lookup pattern; new keys are added as further
	 * methods of this shape.
	 */
	public String get_your_services() {
		return langTable.get("your_services");
	}
	
}
