/*
 * Keeps the folder list in a StateFlow that is loaded from FolderRepository when the ViewModel is
 * created. Each insert, update or delete launches a coroutine in viewModelScope, waits for the
 * repository write, then reloads the whole list.
 */
package com.tormenia.ui.activity.folder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.domain.repository.FolderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class FolderViewModel @Inject constructor(
    private val repository: FolderRepository
) : ViewModel() {

    /**
     * Stays empty until the first load finishes.
     */
    private val _folders = MutableStateFlow<List<Folder>>(emptyList())
    val folders: StateFlow<List<Folder>> = _folders.asStateFlow()

    init {
        loadAll()
    }

    fun insert(folder: Folder) = viewModelScope.launch {
        repository.insert(folder)
        // The reload starts only after the write returns.
        loadAll()
    }

    fun update(folder: Folder) = viewModelScope.launch {
        repository.update(folder)
        loadAll()
    }

    fun delete(folder: Folder) = viewModelScope.launch {
        repository.delete(folder)
        loadAll()
    }

    private fun loadAll() = viewModelScope.launch {
        _folders.value = repository.getAll()
    }

    /**
     * Suspends and returns the repository result directly, leaving folders unchanged.
     */
    suspend fun getById(id: Int): Folder? = repository.getById(id)
}
