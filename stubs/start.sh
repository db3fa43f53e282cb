#!/usr/bin/env bash
# Stands in for starting a Paper server: builds stubs/ and the plugin, puts the plugin jar into
# server/plugins/ and runs the stand-in console there, reading lines from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B -f stubs/pom.xml install dependency:build-classpath
mvn -q -B package -DskipTests
mkdir -p server/plugins
cp target/sentry.jar server/plugins/
cd server
exec java -cp "../stubs/target/classes:$(cat ../stubs/target/classpath.txt)" com.example.paperstub.Console
