package com.dornenia.sfctoken.beans;

/**
 * Stands in for the request body type of ETHService.eth_Call_3. Nothing builds one, so it declares
 * no members and serializes as {}.
 */
public class NewBean {
}
