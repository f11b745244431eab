/* Stand-in for the MSA OAID SDK's native library (libmsaoaidsec): it only has to load, as WyMiitHelper.initOaidLib
   does before any MSA call; the Java stand-in in stubs/com/bun/miitmdid answers as a device without the service. */
