package com.dravivex.train.mpublic.mvvm.model.entity

/*
人脸识别Vendor
* */
data class FaceVendorBean(
        val name: String,
        val type: String
)
