package com.example.shenxintaifu;

/**
 * Main只声明了这个类型的字段，升级由UpdataService完成
 */
public class UpdateManager {
}
