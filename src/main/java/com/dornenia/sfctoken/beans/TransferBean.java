package com.dornenia.sfctoken.beans;

/**
 * Stands in for one entry of TokenService.getAllTransfer. No caller reads an entry, so it
 * declares no members; Gson skips the keys.
 */
public class TransferBean {
}
