package com.tormenia.utils

import com.google.gson.reflect.TypeToken
import com.tormenia.data.local.db.entity.Folder

//全局Mmkv仓库
object mmkv {

    //是否显示文件夹分配引导
    var hasShownFolderGuide by MMKVDelegate(false)

    //大图像模式选择
    var largeClick by MMKVDelegate(true)

    //大图像模式删除数量
    var largeDeleteCount by MMKVDelegate(0)

    //大图像模式图片索引
    var largeIndex by MMKVDelegate(0)

    //大图像模式读取信息
    var largeShowInfo by MMKVDelegate(true)

    //目标文件路径
    var targetUrl by MMKVDelegate("")

    //删除的文件夹ID
    var deleteFolderId by MMKVDelegate(-2)

    //删除层展示方式
    var deleteListGrid by MMKVDelegate(true)

    //删除层图片索引
    var deleteIndex by MMKVDelegate(0)

    //删除层删除数量
    var deleteCount by MMKVDelegate(0)

    //删除层图片缩放比例
    var deleteScale by MMKVDelegate(50)

    //删除层是否展示隐藏的层
    var deleteHideView by MMKVDelegate(false)

    //删除层是否展示文件名
    var deleteShowName by MMKVDelegate(true)

    //删除层是否展示文件大小
    var deleteShowSize by MMKVDelegate(true)

    //删除层是否展示分辨率
    var deleteShowResolution by MMKVDelegate(true)

    //壁纸模块视频模式
    //当前播放的视频地址
    var shadowUrl by MMKVDelegate("")

    //视频播放方式
    //视频切换时间
    var switchTimeShadow by MMKVDelegate(20L)

    //视频播放方式
    //展示类型
    var showTypeShadow by MMKVDelegate(0)

    //壁纸模块视频模式
    //展示比例
    var shadowShowScaleType by MMKVDelegate(0)

    //视频播放方式
    //是否自动播放
    var shadowIsAuto by MMKVDelegate(true)

    //视频播放方式
    //当前水平方向距离宽度百分比
    var shadowHoWidthSize by MMKVDelegate(90)

    //视频播放方式
    //当前水平方向距离高度百分比
    var shadowHoHeightSize by MMKVDelegate(90)

    //视频播放方式
    //水平方向四个角的弧度
    var shadowHRoundSize by MMKVDelegate(20)

    //视频播放方式
    //当前垂直方向距离宽度百分比
    var shadowVeWidthSize by MMKVDelegate(90)

    //视频播放方式
    //当前垂直方向距离高度百分比
    var shadowVeHeightSize by MMKVDelegate(90)

    //视频播放方式
    //垂直方向四个角的弧度
    var shadowVRoundSize by MMKVDelegate(20)

    //壁纸模块图片模式
    //壁纸文件夹地址
    var wallUrl by MMKVDelegate("")

    //壁纸模块图片模式
    //壁纸文件夹名称
    var wallUrlName by MMKVDelegate("")

    //壁纸模块图片模式
    //当前显示的背景图片
    var wallImgUrl by MMKVDelegate("")

    //壁纸模块图片模式
    //当前显示的背景图片的下一张图片的地址
    var wallNextImgUrl by MMKVDelegate("")

    //壁纸模块图片模式
    //默认的图片文件夹的地址
    var wallDefaultImgUrl by MMKVDelegate("")

    //壁纸模块图片模式
    //是否更换轮播壁纸时复制到默认
    var wallCopyDefault by MMKVDelegate(false)

    //壁纸模块图片模式
    //是否启用同步
    var wallAndWall by MMKVDelegate(false)

    //壁纸模块图片模式
    //是否启用定时切换锁屏默认
    var wallisTiming by MMKVDelegate(false)

    //壁纸模块图片模式
    //切换的时间
    var wallSwitchTime by MMKVDelegate(20L)

    //壁纸模块图片模式
    //是否展示同步
    var wallShowSync by MMKVDelegate(true)

    //壁纸模块图片模式
    //是否启用切换下一张
    var wallSwitchWall by MMKVDelegate(false)

    //画幅管理
    //默认文件夹地址
    var wallDefaultUrl by MMKVDelegate("")

    //画幅管理
    //默认文件夹名称
    var wallDefaultUrlName by MMKVDelegate("")

    //画幅管理
    //默认切换时间
    var wallDefaultTime by MMKVDelegate("")

    //画幅管理
    //展示质量
    var wallWidgetQuality by MMKVDelegate(50)

    //画幅管理
    //移动来源文件夹地址
    var moveFromUrl by MMKVDelegate("")

    //画幅管理
    //移动目标文件夹地址
    var moveTargetUrl by MMKVDelegate("")

    //画幅管理
    //读取信息
    var moveShowInfo by MMKVDelegate(true)

    //画幅管理
    //移动数量
    var moveCount by MMKVDelegate(0)

    //用户协议
    var userAgree by MMKVDelegate(true)


    //重命名模块
    //需要重命名的文件夹
    var renameUrl by MMKVDelegate("")

    //重命名模块
    //读取信息
    var renameInfo by MMKVDelegate(true)

    //自定义移动
    //需要被移动的文件夹
    var customMoveFromUrl by MMKVDelegate("")

    //自定义移动
    //移动图片位置索引
    var customMoveIndex by MMKVDelegate(0)

    //自定义移动
    //移动数量
    var customCount by MMKVDelegate(0)

    //自定义移动
    //当前需要移动的图片地址
    var customMoveCurrentImagePath by MMKVDelegate("")

    //自定义移动
    //需要移动到的文件夹
    var moveUrls by MMKVDelegate<List<Folder>>(ArrayList())

    //自定义移动
    //读取信息
    var moveInfo by MMKVDelegate(true)

    /**
     * Zoom button visibility and position, kept across launches.
     */
    var moveShowZoomButton by MMKVDelegate(true)
    /**
     * Coordinates are Float, and the -1f default is only a marker, so readers must check for it
     * before using the value as a position.
     */
    var moveZoomButtonX by MMKVDelegate(-1f) // -1 means default
    var moveZoomButtonY by MMKVDelegate(-1f) // -1 means default

    /**
     * Passes an explicit TypeToken because Map<String, FolderPosition> loses its type arguments to
     * erasure, and Gson needs them to rebuild FolderPosition values. The empty LinkedHashMap is
     * the value before anything is saved.
     */
    var moveFolderPositions: MutableMap<String, FolderPosition> by MMKVDelegate<MutableMap<String, FolderPosition>>(LinkedHashMap(), object : TypeToken<MutableMap<String, FolderPosition>>() {})


    //SDK管理
    //用户ID
    var userId by MMKVDelegate("")

    //用户android_id
    var androidId by MMKVDelegate("")

    //广告弹出总数
    var adShowCount by MMKVDelegate(0)

    //OAID
    var OAID by MMKVDelegate("")

    // 基本信息
    var pkgName by MMKVDelegate("")
    /**
     * Stored as strings even though version and SDK codes are numeric.
     */
    var versionCode by MMKVDelegate("")
    var sdkCode by MMKVDelegate("")
    var phoneName by MMKVDelegate("")
    var installTime by MMKVDelegate("")

    //是否安装或更新
    var isInstall by MMKVDelegate(true)

    //局域网共享端口号
    var sharePort by MMKVDelegate("8080")

    //IP地址
    var shareIpAddress by MMKVDelegate("192.168.0.1")

    
    //第一次启动
    var isFirstLaunch by MMKVDelegate(true)

    //用户选择的主题模式
    var themeMode by MMKVDelegate(0)

    //用户选择的动态取色颜色（存储颜色的整数值）
    var themeColor by MMKVDelegate(0)


    //高级清除
    //需要被清理的文件夹
    var similarFromUrl by MMKVDelegate("")

    //重复图片判定阈值（汉明距离），小于等于此值判定为重复
    var similarDuplicateThreshold by MMKVDelegate(5)

    //相似图片判定阈值（汉明距离），小于等于此值判定为相似
    var similarSimilarThreshold by MMKVDelegate(10)

    //哈希的宽度、高度
    var similarHashSize by MMKVDelegate(8)

    //最小相似度百分比（0-100），小于此值的图片不会被识别为相似
    var similarMinSimilarityPercent by MMKVDelegate(70)
    
    //自动删除时的最小相似度百分比（0-100），只删除相似度达到此值及以上的图片
    var similarAutoDeleteMinSimilarity by MMKVDelegate(90)

    //是否展示清理
    var similarInfo by MMKVDelegate(true)

    //累计删除
    var deleteTotalCount by MMKVDelegate(0L)
    /**
     * Running totals use Long, unlike the Int counters above, so byte sizes and counts can pass
     * the Int range.
     */
    var deleteTotalSize by MMKVDelegate(0L)
    var deleteSuccessCount by MMKVDelegate(0L)
    var deleteFailCount by MMKVDelegate(0L)

    //累计移动
    var moveTotalCount by MMKVDelegate(0L)
    /**
     * Move totals use the same Long layout as the delete totals.
     */
    var moveTotalSize by MMKVDelegate(0L)
    var moveSuccessCount by MMKVDelegate(0L)
    var moveFailCount by MMKVDelegate(0L)
}
