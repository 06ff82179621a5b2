/*
 * Stand-in for the MSA OAID SDK's native library (libmsaoaidsec.so), which BaiduAdapter and OaidHelper
 * load before they call the SDK. This host has no MSA service: the library holds nothing, and the Java
 * stand-ins (com.bun.miitmdid) give the answers. The pom builds it with gcc into target/native.
 */
int msaoaidsec_stand_in;
