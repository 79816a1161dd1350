#!/bin/sh
# Remakes standin.p12: the stand-in server's self-signed certificate for every app host name.
cd "$(dirname "$0")" && rm -f standin.p12 && keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -storetype PKCS12 -keystore standin.p12 -storepass standin -keypass standin -dname "CN=api.example, O=Stand-in" \
  -ext "SAN=dns:api.listing.example,dns:api.directory.example,dns:api.company.example,dns:api.example,dns:api.service.example,dns:api.company-search.example,dns:api.company-directory.example,dns:www.directory-app.example,dns:www.businesslisting.example"
