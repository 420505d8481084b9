/*
 * Stand-in for the vendor's native hub and LAN library behind HubService and LANService (the
 * library and the USB hubs and Ethernet controllers it drives cannot be had). No device is
 * attached here, so every call finds none: operations report failure (false, 0, no array, no
 * map), the reads the services take as found (readStringfromINI, the OTP, SKU, I2C, SPI, UART
 * and port-remap reads, the firmware location) find nothing (an empty array or string),
 * get_version names this stand-in.
 * Written from the services' native declarations, with their parameter names.
 */
#include <jni.h>

#define STAND_IN_VERSION "stand-in: no vendor library, no device"

static jobjectArray no_strings(JNIEnv *env) {
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_set_1widgets_1values_1liveapply(JNIEnv *env, jclass cls, jbyte hubIndex) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_set_1widgets_1values(JNIEnv *env, jclass cls, jbyte hubIndex, jobject widgetNames, jobject widgetValues) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_program_1file(JNIEnv *env, jclass cls, jbyte hubIndex, jstring InputFileName) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_program_1file_1MAC(JNIEnv *env, jclass cls, jbyte hubIndex, jstring InputFileName, jstring serialNo, jstring serialNo1, jstring macAdd, jstring macAdd1, jboolean bprogramSerial) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_ProgramSpiWithCfgSerMAC(JNIEnv *env, jclass cls, jbyte hubIndex, jint restartDelay, jboolean eraseProgramArea, jstring firmwarefile, jstring InputFileName, jstring serialNo, jstring serialNo1, jstring macAdd, jstring macAdd1, jboolean bprogramSerial) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_program_1spi_1file(JNIEnv *env, jclass cls, jbyte hubIndex, jint restartDelay, jboolean eraseProgramArea, jstring InputFileName) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_program_1json_1file(JNIEnv *env, jclass cls, jbyte hubIndex, jstring InputFileName) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_program_1Spi_1With_1Cfg(JNIEnv *env, jclass cls, jbyte hubIndex, jint restartDelay, jboolean eraseProgramArea, jstring FirmwareFileName, jstring ConfigFileName) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_HubService_close_1device(JNIEnv *env, jclass cls, jbyte hubIndex) {
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_do_1flex(JNIEnv *env, jclass cls, jbyte hubIndex, jshort value) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_UsbRoleSwitch(JNIEnv *env, jclass cls, jbyte hubIndex, jbyte timeout, jboolean Turn_ON_Role_Switch, jbyte port) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_UsbSetDCPMode(JNIEnv *env, jclass cls, jbyte hubIndex, jshort config) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_write_1flx_1cfg(JNIEnv *env, jclass cls, jbyte hubIndex, jobjectArray valuesToSet, jint filelength, jboolean SetFlexReg) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_microchip_protouch2_HubService_writeVIDIntoIni(JNIEnv *env, jclass cls, jstring VID, jint current) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_microchip_protouch2_HubService_readKeyfromINI(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_readStringfromINI(JNIEnv *env, jclass cls) {
    return no_strings(env);
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_dumpMemory(JNIEnv *env, jclass cls, jbyte hubIndex, jint size, jboolean isOTP, jstring OutputFileName) {
    return JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_com_microchip_protouch2_HubService_getMchpUsbLastError(JNIEnv *env, jclass cls, jbyte hubIndex) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_CheckHubClassFilter(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_hub_1xdata_1transfer(JNIEnv *env, jclass cls, jbyte hubIndex, jlong addr, jint length, jboolean isRead, jobjectArray values) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_HubService_set_1selected_1device(JNIEnv *env, jclass cls, jbyte hubIndex) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_get_1otp_1info(JNIEnv *env, jclass cls, jbyte hubIndex) {
    return no_strings(env);
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_HubService_get_1firmware_1config_1location(JNIEnv *env, jclass cls, jbyte hubIndex) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jlong JNICALL Java_com_microchip_protouch2_HubService_hub_1xdata_1read(JNIEnv *env, jclass cls, jbyte hubIndex, jlong address) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_HubService_hub_1xdata_1write(JNIEnv *env, jclass cls, jbyte hubIndex, jint address, jint value) {
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_HubService_get_1version(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, STAND_IN_VERSION);
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_HubService_force_1part_1number(JNIEnv *env, jclass cls, jbyte hubIndex) {
}

JNIEXPORT jobject JNICALL Java_com_microchip_protouch2_HubService_get_1widgets_1values(JNIEnv *env, jclass cls, jbyte hubIndex, jboolean bOffline) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_getSKUList(JNIEnv *env, jclass cls, jbyte hubIndex) {
    return no_strings(env);
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_restore_1factory_1default(JNIEnv *env, jclass cls, jbyte hubIndex, jstring skuName) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_offline_1set_1widgets_1values(JNIEnv *env, jclass cls, jbyte hub_family_index, jobject widgetNames, jobject widgetValues, jstring cfgFile, jint ConfigMem) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_microchip_protouch2_HubService_CalculateChecksum(JNIEnv *env, jclass cls, jstring path) {
    return 0;
}

JNIEXPORT jbyte JNICALL Java_com_microchip_protouch2_HubService_MchpUsbConfigMode(JNIEnv *env, jclass cls, jbyte HubID) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_microchip_protouch2_HubService_preview_1set_1widgets_1values(JNIEnv *env, jclass cls, jbyte hubIndex, jobject widgetNames, jobject widgetValues) {
    return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_Hub_1OTP_1Parser(JNIEnv *env, jclass cls, jint hub_family_index, jstring LoadConfigurationFile) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_offline_1MchpUsbOpen(JNIEnv *env, jclass cls, jbyte hub_id, jstring sku) {
    return JNI_FALSE;
}

JNIEXPORT jbyte JNICALL Java_com_microchip_protouch2_HubService_gethubfamilyIndex(JNIEnv *env, jclass cls, jbyte hubfamilyType) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_returnstatus(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_HubService_MchpUsbCloseAllHubs(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_HubService_offline_1MchpUsbClose(JNIEnv *env, jclass cls) {
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_WriteBinfile(JNIEnv *env, jclass cls, jstring fileName, jbyteArray buffer, jint length) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_I2CSetConfig(JNIEnv *env, jclass cls, jbyte hub_id, jint clockRate, jint nValue) {
    return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_I2CReadData(JNIEnv *env, jclass cls, jbyte hub_id, jint noOfBytestoRead, jbyte slaveAddress) {
    return no_strings(env);
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_I2CWriteData(JNIEnv *env, jclass cls, jbyte hub_id, jint noOfBytestoWrite, jbyteArray data, jbyte slaveAddress) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_HubService_I2CTransferData(JNIEnv *env, jclass cls, jbyte hub_id, jboolean direction, jobjectArray data, jshort dataLength, jbyte slaveAddress, jboolean start, jboolean stop, jboolean nack) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_SPISetConfig(JNIEnv *env, jclass cls, jbyte hub_id, jboolean enterExit) {
    return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_SPIReadData(JNIEnv *env, jclass cls, jbyte hub_id, jint startAddress, jint noOfBytestoRead) {
    return no_strings(env);
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_SPIWriteData(JNIEnv *env, jclass cls, jbyte hub_id, jint startAddress, jobjectArray inputData, jint noOfBytestoWrite) {
    return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_SPITransferDataReceive(JNIEnv *env, jclass cls, jbyte hub_id, jboolean direction, jobjectArray data, jshort dataLength, jint totalLength) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_SPITransferDataSend(JNIEnv *env, jclass cls, jbyte hub_id, jboolean direction, jobjectArray data, jshort dataLength, jint totalLength) {
    return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_HubService_DynamicPortRemapping(JNIEnv *env, jclass cls, jbyte hub_id, jobjectArray usb2portremap, jobjectArray usb3portremap) {
    return no_strings(env);
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_GPIOConfig(JNIEnv *env, jclass cls, jbyte hub_id, jint pioNumber) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_GPIOSet(JNIEnv *env, jclass cls, jbyte hub_id, jint pioNumber, jboolean pinState) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_GPIOGet(JNIEnv *env, jclass cls, jbyte hub_id, jint pioNumber) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_EnableUART(JNIEnv *env, jclass cls, jbyte hub_id, jboolean enable) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_setUARTBaudRate(JNIEnv *env, jclass cls, jbyte hub_id, jint BaudRate) {
    return JNI_FALSE;
}

JNIEXPORT jintArray JNICALL Java_com_microchip_protouch2_HubService_UARTReadData(JNIEnv *env, jclass cls, jbyte hub_id, jint timeout, jint noOfBytestoRead) {
    return (*env)->NewIntArray(env, 0);
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_HubService_UARTWriteData(JNIEnv *env, jclass cls, jbyte hub_id, jint noOfBytestoWrite, jbyteArray data) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_HubService_EnableLogging(JNIEnv *env, jclass cls, jint logLevel) {
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_HubService_getPortChain(JNIEnv *env, jclass cls, jbyte hub_id) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_microchip_protouch2_HubService_getIndex(JNIEnv *env, jclass cls, jstring portChain) {
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_HubService_getSPIFlashID(JNIEnv *env, jclass cls, jbyte hub_id) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_LANService_get_1lan7800_1devices(JNIEnv *env, jclass cls) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_LANService_get_1lan7400_1devices(JNIEnv *env, jclass cls) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_LANService_get_1lan_1memory(JNIEnv *env, jclass cls, jint lanIndex) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_User_1Lan_1Memory_1Selection(JNIEnv *env, jclass cls, jint lanIndex, jint userLanMem) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_LANService_get_1sku(JNIEnv *env, jclass cls, jint lanIndex) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_LANService_DisplaySrcIP(JNIEnv *env, jclass cls, jint lanIndex) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_MchpLANPing(JNIEnv *env, jclass cls, jint lanIndex, jstring destIpAddr, jboolean isLoopBack) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_LANService_get_1MAC_1address(JNIEnv *env, jclass cls, jint lanIndex) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_restore_1factory_1default(JNIEnv *env, jclass cls, jint lanIndex) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_LanEraseEeprom(JNIEnv *env, jclass cls, jint lanIndex) {
    return JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_com_microchip_protouch2_LANService_getMchpLANLastError(JNIEnv *env, jclass cls, jint lanIndex) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_LAN_1BOOT_1MEMORY(JNIEnv *env, jclass cls, jint lanIndex) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_LANService_LocalServices(JNIEnv *env, jclass cls, jint lanIndex) {
}

JNIEXPORT jobjectArray JNICALL Java_com_microchip_protouch2_LANService_getSKUList(JNIEnv *env, jclass cls, jint lanIndex) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_microchip_protouch2_LANService_set_1selected_1device(JNIEnv *env, jclass cls, jint lanIndex) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_LANService_close_1lan_1device(JNIEnv *env, jclass cls, jint lanIndex) {
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_LANService_closeAll_1lan_1devices(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_microchip_protouch2_LANService_closeAll_1pcie_1devices(JNIEnv *env, jclass cls) {
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_set_1widgets_1values(JNIEnv *env, jclass cls, jint lanIndex, jobject widgetNames, jobject widgetValues) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_previewLAN_1set_1widgets_1values(JNIEnv *env, jclass cls, jint lanIndex, jobject widgetNames, jobject widgetValues) {
    return JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_com_microchip_protouch2_LANService_getLAN_1widgets_1values(JNIEnv *env, jclass cls, jint lanIndex, jboolean bOffline, jstring skuName, jstring fileName) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_offline_1set_1widgets_1values(JNIEnv *env, jclass cls, jstring skuName, jint memType, jobject widgetNames, jobject widgetValues, jstring FileName) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_program_1file_1LAN(JNIEnv *env, jclass cls, jint lanIndex, jint memIndex, jstring FileName, jbyteArray outMac) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_program_1file_1LAN_1withSerial(JNIEnv *env, jclass cls, jint lanIndex, jint memIndex, jstring FileName, jstring serial, jbyteArray outMac) {
    return JNI_FALSE;
}

JNIEXPORT jlongArray JNICALL Java_com_microchip_protouch2_LANService_LAN_1reg_1read(JNIEnv *env, jclass cls, jint lanIndex, jint address, jint length) {
    return NULL;
}

JNIEXPORT jlongArray JNICALL Java_com_microchip_protouch2_LANService_LAN_1reg_1pcie_1read(JNIEnv *env, jclass cls, jint lanIndex, jint address, jint length) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_LAN_1reg_1write(JNIEnv *env, jclass cls, jint lanIndex, jint address, jint length, jintArray values) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_LAN_1reg_1pcie_1write(JNIEnv *env, jclass cls, jint lanIndex, jint address, jint length, jintArray values) {
    return JNI_FALSE;
}

JNIEXPORT jintArray JNICALL Java_com_microchip_protouch2_LANService_LAN_1phy_1read(JNIEnv *env, jclass cls, jint lanIndex, jint address, jint length) {
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_LAN_1phy_1write(JNIEnv *env, jclass cls, jint lanIndex, jint address, jint length, jshortArray values) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_microchip_protouch2_LANService_dump_1LAN_1memory(JNIEnv *env, jclass cls, jint lanIndex, jboolean OTP, jint size, jstring FileName) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_microchip_protouch2_LANService_GetEepromSize(JNIEnv *env, jclass cls, jint lanIndex) {
    return 0;
}
