#!/usr/bin/env bash
# Starts the stand-in order and data server on its own, then the app under Robolectric with
# Example.java doing the engine's part.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" standin.SdkServer &
server=$!
trap 'kill $server' EXIT
mvn -B surefire:test -Dtest=Example
