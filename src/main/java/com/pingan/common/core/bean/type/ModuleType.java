package com.pingan.common.core.bean.type;

/**
 * 功能模块
 **/
public enum ModuleType {
    /**
     * Set on WebPageParams through setType. Enum constants serialize by name, so renaming one
     * breaks WebPageParams serialized before the rename.
     */
    INFO,
    LEVEL,
    SCAN, // 扫一扫
    EXAM, //考试模块
    EXAM_TRAINING, // 练习模块
    PUBLIC_EXAM, // 公共试题
    EXAM_RESULT, // 考试结果
    REGISTER,
    HEALTH,
    GAME, // 游戏
    NEW_QUESTION,
    WLT_WALLET,
    TEST_16PF,// 16PF人格测试
    TEST_IQ,// IQ测试
    TEST_IT,// IT能力测试
    OFFER,
    LIFE_SHOP, //商城
    LUCKY_TURNTABLE,//幸运大转盘
    PET,//宠物
    SPRING_ACTIVIE,
    WEB_BACK,
    NORMAL,
    OLD_QUESTION,
    PANORAMA_MAP, // 全景地图
    STUDY_MAP, // 学习地图
    WORDDRAFT, // 词稿
    AI_SKILL_CENTER, // AI技能中心
    MICORO_POSTER, // 海报
    YZT_LOGIN,
    KNOWLEDGE_STORAGE, // 知识仓库
    BO_SUM,
    UNICORN,
    CREATE_LIVE, // 创建直播间
    HTML_TEXT,
    REGISTER_H5,
}
