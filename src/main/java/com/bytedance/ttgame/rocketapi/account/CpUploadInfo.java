/*
 * A role report is made by chaining Builder setters, each of which stores its argument in one
 * field of a single CpUploadInfo and returns the same Builder so calls can be chained. build hands
 * back that same instance. Every field stays null unless its setter is called. Lists are kept by
 * reference, so later changes to a list the caller passed show up in the report. Because build
 * makes no copy, setting a value after build also changes the report already returned.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A role report (enter game, new role, level up, exit): what the game tells of the role, each value
 * as the game sent it.
 */
@Keep
public class CpUploadInfo {
    public String zoneid;
    public String zonename;
    /**
     * Role id and name are free text; an empty or null id is accepted as given.
     */
    public String roleid;
    public String rolename;
    public String professionid;
    public String profession;
    public String gender;
    public String professionroleid;
    public String professionrolename;
    /**
     * Numbers such as level, power, VIP and balance are stored as strings, so no parsing or range
     * check happens here and whatever text the game passes is kept.
     */
    public String rolelevel;
    public String power;
    public String vip;
    public String balance;
    public String partyid;
    public String partyname;
    public String partyroleid;
    public String partyrolename;
    public String friendlist;
    public String ranking;
    public String chapter;
    public String serverId;
    public String serverName;
    /**
     * One string for the report kind; any value is accepted, with no check against a known set.
     */
    public String type;
    /**
     * By name these lists come in groups, such as balanceids, balancenames and balancenums, but
     * nothing here checks that they are non-null or that their sizes match.
     */
    public List<String> balanceids;
    public List<String> balancenames;
    public List<String> balancenums;
    public List<String> roleids;
    public List<String> intimacys;
    public List<String> nexusids;
    public List<String> nexusnames;
    public List<String> listids;
    public List<String> listnames;
    public List<String> nums;
    public List<String> coins;
    public List<String> costs;

    /**
     * Creates its CpUploadInfo once, up front, and never makes another, so one Builder yields
     * exactly one report object.
     */
    public static class Builder {
        private final CpUploadInfo info = new CpUploadInfo();

        /**
         * Each setter overwrites any earlier value, so calling it twice keeps only the last value,
         * and passing null clears the field.
         */
        public Builder setZoneid(String zoneid) {
            info.zoneid = zoneid;
            return this;
        }

        public Builder setZonename(String zonename) {
            info.zonename = zonename;
            return this;
        }

        public Builder setRoleid(String roleid) {
            info.roleid = roleid;
            return this;
        }

        public Builder setRolename(String rolename) {
            info.rolename = rolename;
            return this;
        }

        public Builder setProfessionid(String professionid) {
            info.professionid = professionid;
            return this;
        }

        public Builder setProfession(String profession) {
            info.profession = profession;
            return this;
        }

        public Builder setGender(String gender) {
            info.gender = gender;
            return this;
        }

        public Builder setProfessionroleid(String professionroleid) {
            info.professionroleid = professionroleid;
            return this;
        }

        public Builder setProfessionrolename(String professionrolename) {
            info.professionrolename = professionrolename;
            return this;
        }

        public Builder setRolelevel(String rolelevel) {
            info.rolelevel = rolelevel;
            return this;
        }

        public Builder setPower(String power) {
            info.power = power;
            return this;
        }

        public Builder setVip(String vip) {
            info.vip = vip;
            return this;
        }

        public Builder setBalance(String balance) {
            info.balance = balance;
            return this;
        }

        public Builder setPartyid(String partyid) {
            info.partyid = partyid;
            return this;
        }

        public Builder setPartyname(String partyname) {
            info.partyname = partyname;
            return this;
        }

        public Builder setPartyroleid(String partyroleid) {
            info.partyroleid = partyroleid;
            return this;
        }

        public Builder setPartyrolename(String partyrolename) {
            info.partyrolename = partyrolename;
            return this;
        }

        public Builder setFriendlist(String friendlist) {
            info.friendlist = friendlist;
            return this;
        }

        public Builder setRanking(String ranking) {
            info.ranking = ranking;
            return this;
        }

        public Builder setChapter(String chapter) {
            info.chapter = chapter;
            return this;
        }

        public Builder setServerId(String serverId) {
            info.serverId = serverId;
            return this;
        }

        public Builder setServerName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public Builder setType(String type) {
            info.type = type;
            return this;
        }

        /**
         * Stores the caller's list itself, not a copy, so later edits to that list change the
         * report.
         */
        public Builder setBalanceids(List<String> balanceids) {
            info.balanceids = balanceids;
            return this;
        }

        public Builder setBalancenames(List<String> balancenames) {
            info.balancenames = balancenames;
            return this;
        }

        public Builder setBalancenums(List<String> balancenums) {
            info.balancenums = balancenums;
            return this;
        }

        public Builder setRoleids(List<String> roleids) {
            info.roleids = roleids;
            return this;
        }

        public Builder setIntimacys(List<String> intimacys) {
            info.intimacys = intimacys;
            return this;
        }

        public Builder setNexusids(List<String> nexusids) {
            info.nexusids = nexusids;
            return this;
        }

        public Builder setNexusnames(List<String> nexusnames) {
            info.nexusnames = nexusnames;
            return this;
        }

        public Builder setListids(List<String> listids) {
            info.listids = listids;
            return this;
        }

        public Builder setListnames(List<String> listnames) {
            info.listnames = listnames;
            return this;
        }

        public Builder setNums(List<String> nums) {
            info.nums = nums;
            return this;
        }

        public Builder setCoins(List<String> coins) {
            info.coins = coins;
            return this;
        }

        public Builder setCosts(List<String> costs) {
            info.costs = costs;
            return this;
        }

        /**
         * Returns the same instance on each call, without copying or validating; later setter
         * calls on this Builder still modify it.
         */
        public CpUploadInfo build() {
            return info;
        }
    }
}
