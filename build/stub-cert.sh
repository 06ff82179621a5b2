#!/bin/bash
# Makes the key pair of the stand-in server (stubs/stubserver) with keytool:
#   bash build/stub-cert.sh <build dir>   ->   <build dir>/stub-server.p12 (PKCS12, password "stubserver")
# The certificate names the hosts the stand-in answers; StubServer trusts it in the JVM that starts it.
set -e
dir=${1:?build dir}; mkdir -p "$dir"; keystore="$dir/stub-server.p12"
rm -f "$keystore"
keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=stubserver" -storetype PKCS12 -keystore "$keystore" -storepass stubserver -keypass stubserver \
  -ext "SAN=dns:*.example,dns:*.q1.example,dns:*.q1cn.example,dns:*.game.example,dns:localhost,ip:127.0.0.1"
