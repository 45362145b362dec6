package com.dornenia.sfctoken.net.service.test;

/**
 * 测试service
 */
public interface TestService {

}
