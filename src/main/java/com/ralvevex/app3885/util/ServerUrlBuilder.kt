package com.ralvevex.app3885.util

/**
 * Each helper returns null for a null name and otherwise appends the name unchanged, for example
 * "a.png" becomes ".../uploads/images/a.png".
 */
fun imageUrl(imageName: String?) = if(imageName != null) "https://api.appmaker.example/uploads/images/" + imageName else null

fun videoUrl(videoName: String?) = if(videoName != null) "https://api.appmaker.example/uploads/videos/" + videoName else null

fun audioUrl(audioName: String?) = if(audioName != null) "https://api.appmaker.example/uploads/sounds/" + audioName else null

fun fileUrl(fileName: String?) = if(fileName != null) "https://api.appmaker.example/uploads/files/" + fileName else null
