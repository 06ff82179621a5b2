/*
 * Persists the player's current role (id, server, name, level, VIP level, game user id), launch
 * and login counters, and a set of image-selection parameters as key/value pairs through SpUtils,
 * so a later read returns what an earlier call stored. Each getter reads the same key that its
 * setter writes. save(EventParams) merges a batch of role fields, and clearRoleInfo resets them to
 * empty strings and zeros. The user id is the exception: it is stored through Q1SpUtils rather
 * than under a key declared here.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.entity.EventParams;

/**
 * 角色相关工具类
 *
 */
public class ReportSpUtils {

	/**
	 * Role keys shared by the single-field setters, save(EventParams) and clearRoleInfo; renaming
	 * one makes values stored under the old key unreachable.
	 */
	private static final String KEY_NAME = "role_name";
	private static final String KEY_LEVEL = "role_level";
	private static final String KEY_VIP_LEVEL = "role_vip_level";
	private static final String KEY_SERVER_ID = "server_id";
	private static final String KEY_ID = "role_id";

	public static final String SP_NAME_USER_ID = "report_user_id";
	private static final String KEY_GAME_USER_ID = "game_user_id";

	/**
	 * saveLoginNum and getLoginNum accept any key, so these public constants let callers reach the
	 * same stored counters.
	 */
	public static final String KEY_START_NUM = "report_start_num";
	public static final String KEY_IS_FIRST = "report_is_first";
	public static final String KEY_LOGIN_FAIL_NUM = "report_login_fail_num";
	public static final String KEY_LOGIN_SUCCESS_NUM = "report_login_success_num";

	/**
	 * Image-selection keys written together by saveSelectImageParameter.
	 */
	private static final String KEY_GAME_ID = "image_game_id";
	private static final String KEY_CHANNEL_ID = "image_channel_id";
	private static final String KEY_WORLD_ID = "image_world_id";
	private static final String KEY_ACTOR_ID = "image_actor_id";
	private static final String KEY_ACTOR_NAME = "image_actor_name";
	private static final String KEY_IMAGE_LIMIT_MEMORY_SIZE = "image_limit_memory_size";
	private static final String KEY_IMAGE_ID = "image_id";

	public static void saveRoleName(String name) {
		SpUtils.putString(KEY_NAME, name);
	}

	public static void saveLevel(int level) {
		SpUtils.putInt(KEY_LEVEL, level);
	}

	public static void saveVipLevel(int vipLevel) {
		SpUtils.putInt(KEY_VIP_LEVEL, vipLevel);
	}

	public static void saveServerId(int id) {
		SpUtils.putInt(KEY_SERVER_ID, id);
	}

	/**
	 * Returns 0 when nothing is stored, the same value clearRoleInfo writes, so 0 reads as no
	 * server.
	 */
	public static int serverId() {
		return SpUtils.getInt(KEY_SERVER_ID, 0);
	}

	public static int vipLevel() {
		return SpUtils.getInt(KEY_VIP_LEVEL, 0);
	}

	public static String name() {
		return SpUtils.getString(KEY_NAME);
	}

	public static int level() {
		return SpUtils.getInt(KEY_LEVEL, 0);
	}

	public static String id() {
		return SpUtils.getString(KEY_ID);
	}

	/**
	 * Overwrites only fields that carry a value: empty strings and non-positive numbers are
	 * skipped, so a partial event keeps earlier data. For example, params with roleId "" and
	 * roleLevel 5 keep the stored id and set the level to 5. As a result, this method cannot store
	 * a level of 0; only saveLevel or clearRoleInfo can.
	 */
	public static void save(EventParams params) {
		String roleId = params.getRoleId();
		if (!TextUtils.isEmpty(roleId)) SpUtils.putString(KEY_ID, roleId);
		int serverId = params.getServerId();
		if (serverId > 0) SpUtils.putInt(KEY_SERVER_ID, serverId);
		String roleName = params.getRoleName();
		if (!TextUtils.isEmpty(roleName)) SpUtils.putString(KEY_NAME, roleName);
		int roleLevel = params.getRoleLevel();
		if (roleLevel > 0) SpUtils.putInt(KEY_LEVEL, roleLevel);
		int vipLevel = params.getVipLevel();
		if (vipLevel > 0) SpUtils.putInt(KEY_VIP_LEVEL, vipLevel);
		String gameUserId = params.getGameUserId();
		if (!TextUtils.isEmpty(gameUserId)) SpUtils.putString(KEY_GAME_USER_ID, gameUserId);
		String userId = params.getUserId();
		if (!TextUtils.isEmpty(userId)) Q1SpUtils.saveUserId(userId);
	}

	/**
	 * Writes empty strings and zeros instead of removing keys; the int getters that default to 0
	 * therefore read the same before any save and after a clear.
	 */
	public static void clearRoleInfo() {
		SpUtils.putString(KEY_ID, "");
		SpUtils.putInt(KEY_SERVER_ID, 0);
		SpUtils.putString(KEY_NAME, "");
		SpUtils.putInt(KEY_LEVEL, 0);
		SpUtils.putInt(KEY_VIP_LEVEL, 0);
		SpUtils.putString(KEY_GAME_USER_ID, "");
		Q1SpUtils.saveUserId("");
	}

	/**
	 * Defaults to 1 when nothing has been saved, so a fresh install reads 1 until saveFirst stores
	 * another value.
	 */
	public static int isFirst() {
		return SpUtils.getInt(KEY_IS_FIRST, 1);
	}

	public static void saveFirst(int first) {
		SpUtils.putInt(KEY_IS_FIRST, first);
	}

	public static void saveStartNum(int startNum) {
		SpUtils.putInt(KEY_START_NUM, startNum);
	}

	public static int getStartNum() {
		return SpUtils.getInt(KEY_START_NUM, 0);
	}

	/**
	 * The key is chosen by the caller; a key that was never saved reads 0.
	 */
	public static void saveLoginNum(String key, int num) {
		SpUtils.putInt(key, num);
	}

	public static int getLoginNum(String key) {
		return SpUtils.getInt(key, 0);
	}

	public static String gameUserId() {
		return SpUtils.getString(KEY_GAME_USER_ID);
	}

	/**
	 * Reads from Q1SpUtils, the same store that save and clearRoleInfo write the user id to.
	 */
	public static String getUserId() {
		return Q1SpUtils.getUserId();
	}

	/**
	 * Writes all seven values unconditionally, including empty ones, unlike the skip-empty merge
	 * in save(EventParams).
	 */
	public static void saveSelectImageParameter(
			String gameId,
			String channelId,
			String worldId,
			String actorId,
			String actorName,
			int imageSize,
			String imageId) {
		SpUtils.putString(KEY_GAME_ID, gameId);
		SpUtils.putString(KEY_CHANNEL_ID, channelId);
		SpUtils.putString(KEY_WORLD_ID, worldId);
		SpUtils.putString(KEY_ACTOR_ID, actorId);
		SpUtils.putString(KEY_ACTOR_NAME, actorName);
		SpUtils.putInt(KEY_IMAGE_LIMIT_MEMORY_SIZE, imageSize);
		SpUtils.putString(KEY_IMAGE_ID, imageId);
	}

	public static String getGameId() {
		return SpUtils.getString(KEY_GAME_ID);
	}

	public static String getChannelId() {
		return SpUtils.getString(KEY_CHANNEL_ID);
	}

	public static String getWorld() {
		return SpUtils.getString(KEY_WORLD_ID);
	}

	public static String getActorId() {
		return SpUtils.getString(KEY_ACTOR_ID);
	}

	public static String getActorName() {
		return SpUtils.getString(KEY_ACTOR_NAME);
	}

	/**
	 * Uses the one-argument getInt, so the default comes from SpUtils rather than the explicit 0
	 * that the other int getters here pass.
	 */
	public static int getImageSize() {
		return SpUtils.getInt(KEY_IMAGE_LIMIT_MEMORY_SIZE);
	}

	public static String getImageId() {
		return SpUtils.getString(KEY_IMAGE_ID);
	}

	/**
	 * Clears only the image id; the other image parameters stay stored.
	 */
	public static void clearImageId() {
		SpUtils.putString(KEY_IMAGE_ID, "");
	}

}
