/*
 * Dagger component in activity scope that combines CommonModule and AppModule2 with what
 * AppComponent exposes, and offers one members-injection method per activity class. Dagger
 * generates the implementation, and each inject call fills that activity's @Inject members, so an
 * AppComponent has to exist before this component is built.
 */
package com.dravivex.train

import com.eltafen.common.architecture.di.scope.ActivityScope
import com.dravivex.train.mpublic.mvvm.ui.face.BaiduFaceLivenessTwoActivity
import com.dravivex.train.mpublic.mvvm.ui.face.ScanFaceStartActivity
import com.dravivex.train.mpublic.mvvm.ui.logan.PushLoganActivity
import com.dravivex.train.mpublic.mvvm.ui.login.CompanyChangeActivity
import com.dravivex.train.mpublic.mvvm.ui.login.CompanyJoinActivity
import com.dravivex.train.mpublic.mvvm.ui.login.LoginActivity
import com.dravivex.train.mpublic.mvvm.ui.login.LoginAuditPasswordActivity
import com.dravivex.train.mpublic.mvvm.ui.login.LoginMsgActivity
import com.dravivex.train.mpublic.mvvm.ui.welcome.SplashActivity
import com.dravivex.train.mpublic.mvvm.ui.zxing.QrCodeScanActivity
import dagger.Component

/**
 * Bindings scoped with ActivityScope are shared within one instance of this component, not across
 * separate builds.
 */
@ActivityScope
@Component(modules = [CommonModule::class, AppModule2::class], dependencies = [(AppComponent::class)])
interface ActivityComponent2 {

    /**
     * Dagger injects the members of the declared parameter type and its supertypes but not of
     * subclasses, so each activity needs its own method.
     */
    fun injectBaiduFaceLivenessTwoActivity(activity: BaiduFaceLivenessTwoActivity)

    //Activity Splash
    fun injectSplashActivity(activity: SplashActivity)

    fun injectLoginMsgActivity(activity: LoginMsgActivity)

    fun injectLoginActivity(activity: LoginActivity)

    fun injectCompanyJoinActivity(activity: CompanyJoinActivity)

    fun injectCompanyChangeActivity(activity: CompanyChangeActivity)

    //Activity 登录密码审核
    fun injectLoginAuditPasswordActivity(activity: LoginAuditPasswordActivity)

    //Activity 上传日志
    fun injectPushLoganActivity(activity: PushLoganActivity)

    //Activity 扫二维码
    fun injectQrCodeScanActivity(activity: QrCodeScanActivity)

    fun injectScanFaceStartActivity(activity: ScanFaceStartActivity)
}
