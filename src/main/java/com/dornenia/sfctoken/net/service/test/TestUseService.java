package com.dornenia.sfctoken.net.service.test;

/**
 * 测试使用service
 */
public class TestUseService
{
}
