// Stand-in for the AR engine's script architect.js: the engine is a renderer and is not rebuilt
// here. SdkUtils loads, opens and injects this file in its place.
var AR = { standIn: true };
