/*
 * Stand-in for the vendor's native hub and LAN library behind HubService and LANService (the
 * library and the USB hubs and Ethernet controllers it drives cannot be had). No device is
 * attached here, so every call finds none: operations report failure (false, 0, no array, no
 * map), get_version names this stand-in. Generated from the services' native declarations.
 */
#include <jni.h>

#define STAND_IN_VERSION "stand-in: no vendor library, no device"

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_set_1widgets_1values_1liveapply(JNIEnv *env, jclass cls, jbyte a0) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_set_1widgets_1values(JNIEnv *env, jclass cls, jbyte a0, jobject a1, jobject a2) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_program_1file(JNIEnv *env, jclass cls, jbyte a0, jstring a1) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_program_1file_1MAC(JNIEnv *env, jclass cls, jbyte a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jboolean a6) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_ProgramSpiWithCfgSerMAC(JNIEnv *env, jclass cls, jbyte a0, jint a1, jboolean a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7, jstring a8, jboolean a9) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_program_1spi_1file(JNIEnv *env, jclass cls, jbyte a0, jint a1, jboolean a2, jstring a3) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_program_1json_1file(JNIEnv *env, jclass cls, jbyte a0, jstring a1) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_program_1Spi_1With_1Cfg(JNIEnv *env, jclass cls, jbyte a0, jint a1, jboolean a2, jstring a3, jstring a4) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_HubService_close_1device(JNIEnv *env, jclass cls, jbyte a0) {
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_do_1flex(JNIEnv *env, jclass cls, jbyte a0, jshort a1) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_UsbRoleSwitch(JNIEnv *env, jclass cls, jbyte a0, jbyte a1, jboolean a2, jbyte a3) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_UsbSetDCPMode(JNIEnv *env, jclass cls, jbyte a0, jshort a1) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_write_1flx_1cfg(JNIEnv *env, jclass cls, jbyte a0, jobjectArray a1, jint a2, jboolean a3) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_microchip_protouch2_HubService_writeVIDIntoIni(JNIEnv *env, jclass cls, jstring a0, jint a1) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_microchip_protouch2_HubService_readKeyfromINI(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_readStringfromINI(JNIEnv *env, jclass cls) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_dumpMemory(JNIEnv *env, jclass cls, jbyte a0, jint a1, jboolean a2, jstring a3) {
    return JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_com_microchip_protouch2_HubService_getMchpUsbLastError(JNIEnv *env, jclass cls, jbyte a0) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_CheckHubClassFilter(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_hub_1xdata_1transfer(JNIEnv *env, jclass cls, jbyte a0, jlong a1, jint a2, jboolean a3, jobjectArray a4) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_HubService_set_1selected_1device(JNIEnv *env, jclass cls, jbyte a0) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_get_1otp_1info(JNIEnv *env, jclass cls, jbyte a0) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_HubService_get_1firmware_1config_1location(JNIEnv *env, jclass cls, jbyte a0) {
    return NULL;
}

JNIEXPORT jlong JNICALL Java_com_microchip_protouch2_HubService_hub_1xdata_1read(JNIEnv *env, jclass cls, jbyte a0, jlong a1) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_HubService_hub_1xdata_1write(JNIEnv *env, jclass cls, jbyte a0, jint a1, jint a2) {
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_HubService_get_1version(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, STAND_IN_VERSION);
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_HubService_force_1part_1number(JNIEnv *env, jclass cls, jbyte a0) {
}

JNIEXPORT jobject JNICALL Java_com_microchip_protouch2_HubService_get_1widgets_1values(JNIEnv *env, jclass cls, jbyte a0, jboolean a1) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_getSKUList(JNIEnv *env, jclass cls, jbyte a0) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_restore_1factory_1default(JNIEnv *env, jclass cls, jbyte a0, jstring a1) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_offline_1set_1widgets_1values(JNIEnv *env, jclass cls, jbyte a0, jobject a1, jobject a2, jstring a3, jint a4) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_microchip_protouch2_HubService_CalculateChecksum(JNIEnv *env, jclass cls, jstring a0) {
    return 0;
}

JNIEXPORT jbyte JNICALL Java_com_microchip_protouch2_HubService_MchpUsbConfigMode(JNIEnv *env, jclass cls, jbyte a0) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_microchip_protouch2_HubService_preview_1set_1widgets_1values(JNIEnv *env, jclass cls, jbyte a0, jobject a1, jobject a2) {
    return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_Hub_1OTP_1Parser(JNIEnv *env, jclass cls, jint a0, jstring a1) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_offline_1MchpUsbOpen(JNIEnv *env, jclass cls, jbyte a0, jstring a1) {
    return JNI_FALSE;
}

JNIEXPORT jbyte JNICALL Java_com_microchip_protouch2_HubService_gethubfamilyIndex(JNIEnv *env, jclass cls, jbyte a0) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_returnstatus(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_HubService_MchpUsbCloseAllHubs(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_HubService_offline_1MchpUsbClose(JNIEnv *env, jclass cls) {
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_WriteBinfile(JNIEnv *env, jclass cls, jstring a0, jbyteArray a1, jint a2) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_I2CSetConfig(JNIEnv *env, jclass cls, jbyte a0, jint a1, jint a2) {
    return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_I2CReadData(JNIEnv *env, jclass cls, jbyte a0, jint a1, jbyte a2) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_I2CWriteData(JNIEnv *env, jclass cls, jbyte a0, jint a1, jbyteArray a2, jbyte a3) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_HubService_I2CTransferData(JNIEnv *env, jclass cls, jbyte a0, jboolean a1, jobjectArray a2, jshort a3, jbyte a4, jboolean a5, jboolean a6, jboolean a7) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_SPISetConfig(JNIEnv *env, jclass cls, jbyte a0, jboolean a1) {
    return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_SPIReadData(JNIEnv *env, jclass cls, jbyte a0, jint a1, jint a2) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_SPIWriteData(JNIEnv *env, jclass cls, jbyte a0, jint a1, jobjectArray a2, jint a3) {
    return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_SPITransferDataReceive(JNIEnv *env, jclass cls, jbyte a0, jboolean a1, jobjectArray a2, jshort a3, jint a4) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_SPITransferDataSend(JNIEnv *env, jclass cls, jbyte a0, jboolean a1, jobjectArray a2, jshort a3, jint a4) {
    return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_DynamicPortRemapping(JNIEnv *env, jclass cls, jbyte a0, jobjectArray a1, jobjectArray a2) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_GPIOConfig(JNIEnv *env, jclass cls, jbyte a0, jint a1) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_GPIOSet(JNIEnv *env, jclass cls, jbyte a0, jint a1, jboolean a2) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_GPIOGet(JNIEnv *env, jclass cls, jbyte a0, jint a1) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_EnableUART(JNIEnv *env, jclass cls, jbyte a0, jboolean a1) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_setUARTBaudRate(JNIEnv *env, jclass cls, jbyte a0, jint a1) {
    return JNI_FALSE;
}

JNIEXPORT jintArray JNICALL Java_com_microchip_protouch2_HubService_UARTReadData(JNIEnv *env, jclass cls, jbyte a0, jint a1, jint a2) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_UARTWriteData(JNIEnv *env, jclass cls, jbyte a0, jint a1, jbyteArray a2) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_HubService_EnableLogging(JNIEnv *env, jclass cls, jint a0) {
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_HubService_getPortChain(JNIEnv *env, jclass cls, jbyte a0) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_microchip_protouch2_HubService_getIndex(JNIEnv *env, jclass cls, jstring a0) {
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_HubService_getSPIFlashID(JNIEnv *env, jclass cls, jbyte a0) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_LANService_get_1lan7800_1devices(JNIEnv *env, jclass cls) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_LANService_get_1lan7400_1devices(JNIEnv *env, jclass cls) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_LANService_get_1lan_1memory(JNIEnv *env, jclass cls, jint a0) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_User_1Lan_1Memory_1Selection(JNIEnv *env, jclass cls, jint a0, jint a1) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_LANService_get_1sku(JNIEnv *env, jclass cls, jint a0) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_LANService_DisplaySrcIP(JNIEnv *env, jclass cls, jint a0) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_MchpLANPing(JNIEnv *env, jclass cls, jint a0, jstring a1, jboolean a2) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_LANService_get_1MAC_1address(JNIEnv *env, jclass cls, jint a0) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_restore_1factory_1default(JNIEnv *env, jclass cls, jint a0) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_LanEraseEeprom(JNIEnv *env, jclass cls, jint a0) {
    return JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_com_microchip_protouch2_LANService_getMchpLANLastError(JNIEnv *env, jclass cls, jint a0) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_LAN_1BOOT_1MEMORY(JNIEnv *env, jclass cls, jint a0) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_LANService_LocalServices(JNIEnv *env, jclass cls, jint a0) {
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_LANService_getSKUList(JNIEnv *env, jclass cls, jint a0) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_LANService_set_1selected_1device(JNIEnv *env, jclass cls, jint a0) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_LANService_close_1lan_1device(JNIEnv *env, jclass cls, jint a0) {
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_LANService_closeAll_1lan_1devices(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_LANService_closeAll_1pcie_1devices(JNIEnv *env, jclass cls) {
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_set_1widgets_1values(JNIEnv *env, jclass cls, jint a0, jobject a1, jobject a2) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_previewLAN_1set_1widgets_1values(JNIEnv *env, jclass cls, jint a0, jobject a1, jobject a2) {
    return JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_com_microchip_protouch2_LANService_getLAN_1widgets_1values(JNIEnv *env, jclass cls, jint a0, jboolean a1, jstring a2, jstring a3) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_offline_1set_1widgets_1values(JNIEnv *env, jclass cls, jstring a0, jint a1, jobject a2, jobject a3, jstring a4) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_program_1file_1LAN(JNIEnv *env, jclass cls, jint a0, jint a1, jstring a2, jbyteArray a3) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_program_1file_1LAN_1withSerial(JNIEnv *env, jclass cls, jint a0, jint a1, jstring a2, jstring a3, jbyteArray a4) {
    return JNI_FALSE;
}

JNIEXPORT jlongArray JNICALL Java_com_microchip_protouch2_LANService_LAN_1reg_1read(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2) {
    return NULL;
}

JNIEXPORT jlongArray JNICALL Java_com_microchip_protouch2_LANService_LAN_1reg_1pcie_1read(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_LAN_1reg_1write(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jintArray a3) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_LAN_1reg_1pcie_1write(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jintArray a3) {
    return JNI_FALSE;
}

JNIEXPORT jintArray JNICALL Java_com_microchip_protouch2_LANService_LAN_1phy_1read(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_LAN_1phy_1write(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jshortArray a3) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_dump_1LAN_1memory(JNIEnv *env, jclass cls, jint a0, jboolean a1, jint a2, jstring a3) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_microchip_protouch2_LANService_GetEepromSize(JNIEnv *env, jclass cls, jint a0) {
    return 0;
}
